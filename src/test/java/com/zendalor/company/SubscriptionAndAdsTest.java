/*
 * Checks that the "vip" preference follows what BillingHelper reports for the stored product id,
 * both through ProActivity and through VipManager, and that the two ad views end up showing no
 * ads, whether their loads fail through every fallback or the user is vip.
 * BillingHelper.markSubscribedForTest changes what billing reports, but the screen and the manager
 * see it only when they check again, on resume or on another checkVip call. The ad views do their
 * work through the main looper, so those tests idle it before counting children.
 */
package com.zendalor.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.boxflix.ox.R;
import com.inapp.billing.library.client.BillingHelper;
import com.zendalor.company.b.ProActivity;
import com.zendalor.company.core.PrefsStore;
import com.zendalor.company.core.VipManager;
import com.zendalor.company.v.BannerExpress;
import com.zendalor.company.v.NativeExpressViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs 10 and 13: the subscription state and the ad slots, through the billing and ad stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionAndAdsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PrefsStore prefs = new PrefsStore(app);

    @Test
    public void proActivityStaysUnpaidUntilTheProductIsSubscribed() {
        // The billing key and product id are read from preferences, and the product id must match
        // the one marked subscribed later in the test.
        prefs.putString("key_chanel", "YOUR_BILLING_LICENSE_KEY");
        prefs.putString("sub_key", "t2_pro_monthly");
        ActivityController<ProActivity> pro = Robolectric.buildActivity(ProActivity.class).setup();
        // Reading with a default of true shows that "vip" was written as false, not merely left
        // unset.
        assertFalse(prefs.getBoolean("vip", true));
        assertFalse(pro.get().isFinishing());

        BillingHelper.markSubscribedForTest("t2_pro_monthly");
        // Pausing and resuming makes the screen check the subscription again; once paid it stores
        // vip and finishes.
        pro.pause().resume();
        assertTrue(prefs.getBoolean("vip", false));
        assertTrue(pro.get().isFinishing());
    }

    @Test
    public void vipManagerFollowsTheSubscription() {
        prefs.putString("key_chanel", "YOUR_BILLING_LICENSE_KEY");
        prefs.putString("sub_key", "t2_vip_yearly");
        // Billing is set up before checkVip asks it for the product.
        VipManager.initBilling(app);
        VipManager.checkVip(app);
        // The default of true again shows that an explicit false was written.
        assertFalse(prefs.getBoolean("vip", true));

        BillingHelper.markSubscribedForTest("t2_vip_yearly");
        VipManager.checkVip(app);
        assertTrue(prefs.getBoolean("vip", false));
    }

    @Test
    public void adSlotsEndEmptyAfterTheirFallbackChains() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View nativeSlot = new NativeExpressViews(activity, Robolectric.buildAttributeSet().build());
        View bannerSlot = new BannerExpress(activity, Robolectric.buildAttributeSet().build());
        // Twenty idle passes let each ad view run through its posted fallback steps; the count is
        // a fixed allowance, not a wait on a condition.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Counted with shown because a failed banner can leave an empty child view in the content
        // container.
        assertEquals(0, shown(nativeSlot, R.id.content));
        assertEquals(0, children(nativeSlot, R.id.adsvuew));
        assertEquals(0, children(bannerSlot, R.id.native_banner_ad_container));
    }

    @Test
    public void adSlotsAreClearedAtOnceForVip() {
        // Set before the views are built so they see vip from the start.
        prefs.putBoolean("vip", true);
        Activity activity = Robolectric.setupActivity(Activity.class);
        View nativeSlot = new NativeExpressViews(activity, Robolectric.buildAttributeSet().build());
        View bannerSlot = new BannerExpress(activity, Robolectric.buildAttributeSet().build());
        // The banner's content is already empty before any idling, so BannerExpress clears itself
        // in its constructor.
        assertEquals(0, children(bannerSlot, R.id.content));
        shadowOf(Looper.getMainLooper()).idle();
        // The native view's slots are checked only after one idle pass, the work its constructor
        // posts to the main looper.
        assertEquals(0, children(nativeSlot, R.id.content));
        assertEquals(0, children(nativeSlot, R.id.adsvuew));
        assertEquals(0, children(bannerSlot, R.id.content));
    }

    private static int children(View slot, int id) {
        // The cast requires the view with this id to be a ViewGroup.
        return ((ViewGroup) slot.findViewById(id)).getChildCount();
    }

    /** What a container shows: the views inside its children (the last failed banner stays there, empty). */
    private static int shown(View slot, int id) {
        // Adds up the children of each child container, so an empty wrapper counts 0 while a
        // wrapper holding an ad counts its views.
        ViewGroup container = slot.findViewById(id);
        int count = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            count += ((ViewGroup) container.getChildAt(i)).getChildCount();
        }
        return count;
    }
}
