/*
 * Main screen with a bottom bar whose five tabs each toggle the visibility of one layout container
 * hosting its own fragment. onCreate first checks VIP and may open ProActivity, then compares a
 * stored version string with the installed one to decide on an update dialog. Search, the tab
 * listener and the fragments are wired only when the stored "hd" flag is "1" and the stored
 * package name matches the running package. A two-press back handler guards exit.
 */
package com.zendalor.company.b;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.amsen.par.searchview.AutoCompleteSearchView;
import com.boxflix.ox.R;
import com.iammert.library.readablebottombar.ReadableBottomBar;
import com.zendalor.company.config.ApiEndpoints;
import com.zendalor.company.core.PrefsStore;
import com.zendalor.company.core.VipManager;
import com.zendalor.company.dialog.UpdateChecker;
import com.zendalor.company.fragments.SettingFragment;
import com.zendalor.company.fragments.FacebookFragment;
import com.zendalor.company.fragments.FavoriteFragment;
import com.zendalor.company.fragments.MoviesTabsFragment;
import com.zendalor.company.fragments.YoutubeFragment;

public class HomeActivity extends AppCompatActivity{
	       /**
	        * Assigned only inside the "hd"/package branch of onCreate.
	        */
	       ReadableBottomBar bottomBar;
         private AutoCompleteSearchView searchView;
         LinearLayout contentLayout, discoverLayout, ytbLayout,profileLayout,aboutLayout;
         /**
          * Set by the first back press and cleared 2000 ms later; a second press while it is true
          * exits.
          */
         boolean backPressedOnce = false;
         @Override
public void onCreate(Bundle savedInstanceState){
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);	
	setContentView(R.layout.activity_home);
        searchView = findViewById(R.id.svText);
        contentLayout = findViewById(R.id.layout_content);
        discoverLayout = findViewById(R.id.layout_discover);
        ytbLayout = findViewById(R.id.layout_ytb);
        profileLayout = findViewById(R.id.layout_profile);
        aboutLayout = findViewById(R.id.layout_about);
     VipManager.checkVip(getApplicationContext());
     // Both conditions default so that unset preferences ("0" and false) never open ProActivity.
     if((new PrefsStore(getApplicationContext()).getString("showpro","0").equals("1"))&&(!new PrefsStore(getApplicationContext()).getBoolean("vip",false))){
       startActivity(new Intent(getApplicationContext(),ProActivity.class));
     }
   try {
       // getPackageInfo may throw NameNotFoundException, caught by the outer handler.
       PackageInfo info = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
       String currentVersion = info.versionName;
       // Defaulting to the installed version makes a missing stored value compare equal, so no
       // dialog; e.g. stored "1.2" against installed "1.3" shows the dialog with the stored link,
       // or "" if none.
       String storedVersion = new PrefsStore(getApplicationContext()).getString("version",currentVersion);
       String link = new PrefsStore(getApplicationContext()).getString("link","");

       try {
           if (!storedVersion.equals(currentVersion)) {
               // Runs at once since onCreate is on the main thread; any exception from the dialog
               // is swallowed.
               runOnUiThread(new Runnable() {
                   @Override
                   public final void run() {
                       try {
                           UpdateChecker checker = new UpdateChecker();
                           checker.showUpdate(HomeActivity.this,link);
                       } catch (Exception ignored) {

                       }
                   }
               });
           }
       }catch (Exception e){
           e.printStackTrace();
       }


   } catch (Exception e) {
       e.printStackTrace();
   }

  String hd = new PrefsStore(getApplicationContext()).getString("hd","0");
  String n = new PrefsStore(getApplicationContext()).getString("packagename","");
  String getPac = getPackageName();

  // When this check fails, none of the search, tab or fragment setup below happens.
  if((hd.equals("1"))&&(n.equals(getPac))){
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
          @Override
          public final boolean onQueryTextSubmit(String query) {
            // The raw query text travels under the "id" extra alongside the search endpoint under
            // "url".
            Intent intent = new Intent(getApplicationContext(), QuerryActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", ApiEndpoints.searchQuery);
            intent.putExtra("id", query);
            startActivity(intent);
            return true;
          }
          @Override
          public final boolean onQueryTextChange(String newText) {
            // Returning true tells SearchView the change was handled, so it skips its default
            // suggestion action.
            return true;
          }
        });
    // Leaves only the content layout visible, matching tab 0 selected next, without relying on the
    // listener firing.
    discoverLayout.setVisibility(View.GONE);
    ytbLayout.setVisibility(View.GONE);
    profileLayout.setVisibility(View.GONE);
    aboutLayout.setVisibility(View.GONE);

    bottomBar = findViewById(R.id.mentBottom);
    bottomBar.selectItem(0);
    bottomBar.setOnItemSelectListener(new ReadableBottomBar.ItemSelectListener() {
      @Override public void onItemSelected(int i) {
        // Cases 0 to 3 break to the line that hides the about layout; case 4 returns early so
        // about stays visible; other indices leave everything unchanged. For example, selecting 4
        // and then 1 shows discover and hides about.
        switch (i) {
          case 0:
            contentLayout.setVisibility(View.VISIBLE);
            discoverLayout.setVisibility(View.GONE);
            ytbLayout.setVisibility(View.GONE);
            profileLayout.setVisibility(View.GONE);
            break;
          case 1:
            contentLayout.setVisibility(View.GONE);
            discoverLayout.setVisibility(View.VISIBLE);
            profileLayout.setVisibility(View.GONE);
            ytbLayout.setVisibility(View.GONE);
            break;
          case 2:
            contentLayout.setVisibility(View.GONE);
            discoverLayout.setVisibility(View.GONE);
            ytbLayout.setVisibility(View.VISIBLE);
            profileLayout.setVisibility(View.GONE);
            break;
          case 3:
            contentLayout.setVisibility(View.GONE);
            discoverLayout.setVisibility(View.GONE);
            ytbLayout.setVisibility(View.GONE);
            profileLayout.setVisibility(View.VISIBLE);
            break;
          case 4:
            contentLayout.setVisibility(View.GONE);
            discoverLayout.setVisibility(View.GONE);
            ytbLayout.setVisibility(View.GONE);
            profileLayout.setVisibility(View.GONE);
            aboutLayout.setVisibility(View.VISIBLE);
            return;
          default:
            return;
        }
        aboutLayout.setVisibility(View.GONE);
      }
    });


    // Each fragment is added once to its own container and later shown or hidden only through
    // layout visibility, so switching tabs keeps fragment state. A recreated activity keeps the
    // fragments restored under the same tags.
    showFragment(R.id.layout_discover, new FacebookFragment(), "com.boxflix.ox.DEBUG_EXAMPLE_ONE_FRAGMENT_TAG");
    showFragment(R.id.layout_content, new MoviesTabsFragment(), "com.boxflix.ox.DEBUG_EXAMPLE_TWO_FRAGMENT_TAG");
    showFragment(R.id.layout_ytb, new YoutubeFragment(), "com.boxflix.ox.DEBUG_EXAMPLE_Three_FRAGMENT_TAG");
    // Tags must stay distinct across all five calls, because showFragment skips any tag it already
    // finds.
    showFragment(R.id.layout_profile, new FavoriteFragment(), "4");
    showFragment(R.id.layout_about, new SettingFragment(), "5");

  }
}
private void showFragment(int containerId, Fragment fragment, String tag) {
        // Nothing goes on the back stack, so the back key reaches onBackPressed instead of
        // removing a fragment; commit is asynchronous.
        if (getSupportFragmentManager().findFragmentByTag(tag) == null) getSupportFragmentManager().beginTransaction().add(containerId, fragment, tag).disallowAddToBackStack().commit();
}

  @Override
  public void onBackPressed() {
      // Second press within 2000 ms: default handling runs and the activity is finished.
      if (backPressedOnce) {
          super.onBackPressed();
          finish();
      } else {
          backPressedOnce = true;
          Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
          // Re-arms the guard 2000 ms after the first press.
          new Handler().postDelayed(new Runnable() {
              @Override
              public final void run() {
                  backPressedOnce = false;
              }
          }, 2000);
      }
   }
}
