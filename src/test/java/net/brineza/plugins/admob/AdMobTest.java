/*
 * Robolectric tests of the AdMob banner and interstitial items against the ad service classes
 * under stubs. Through NativeSide each test sets the values native code would give for a
 * reference, and it records the callbacks into native code. AdRequest logs each request under tag
 * Ads and answers on the main looper, so a test sets values, acts and idles. It then checks the
 * Ads log, the AdViews attached to the content view and the recorded callbacks.
 */
package net.brineza.plugins.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.brineza.helper.StartTest;
import net.brineza.helper.VPlayActivity;
import net.brineza.natives.NativeSide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdMobTest
{
	private ActivityController<VPlayActivity> controller;

	@Before
	public void launch() throws Exception
	{
		controller = StartTest.launch();
		NativeSide.calls().clear();
	}

	private static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A banner item as native code sets it up; a null unit id leaves it unset. */
	private static AdMobBannerItem banner(long ref, String adUnitId, int size)
	{
		NativeSide.set(ref, "adUnitId", adUnitId);
		NativeSide.set(ref, "bannerSize", size);
		return new AdMobBannerItem(ref);
	}

	private List<AdView> attachedBanners()
	{
		// Only direct children of the content view are counted, which is where the banners are
		// expected to be added.
		ViewGroup content = controller.get().findViewById(android.R.id.content);
		List<AdView> banners = new ArrayList<AdView>();
		for (int i = 0; i < content.getChildCount(); i++)
			if (content.getChildAt(i) instanceof AdView)
				banners.add((AdView) content.getChildAt(i));
		return banners;
	}

	/** What the ad service logged: each request and each pause or resume of a view. */
	private static List<String> adsLog()
	{
		List<String> lines = new ArrayList<String>();
		// ShadowLog keeps every line of the test, so the counts cover all banners made so far.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads"))
			lines.add(item.msg);
		return lines;
	}

	/** How often an ad with this unit id was requested. */
	private static int requests(String adUnitId)
	{
		int count = 0;
		for (String line : adsLog())
			if (line.startsWith("loadAd " + adUnitId + ":"))
				count++;
		return count;
	}

	@Test
	public void bannerLoadsAndShowsAtItsPosition()
	{
		NativeSide.set(1, "testDeviceIds", new String[] { "phone" });
		NativeSide.set(1, "designedForFamilies", true);
		NativeSide.set(1, "childDirectedTreatment", true);
		AdMobBannerItem item = banner(1, "banner-unit", 1);
		item.updateBannerPosition(10, 20);
		item.setVisible(true);
		idle();

		// The emulator comes before the given test devices, and the families flag travels in an
		// extras bundle keyed by the AdMobAdapter class name.
		assertTrue(adsLog().contains("loadAd banner-unit: test devices [emulator, phone], extras "
				+ "{com.google.ads.mediation.admob.AdMobAdapter=Bundle[{is_designed_for_families=true}]}, child directed true"));
		AdView view = attachedBanners().get(0);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
		// The position given to updateBannerPosition becomes the left and top margins.
		assertEquals(Arrays.asList(10, 20), Arrays.asList(params.leftMargin, params.topMargin));

		// From the click on, the expected calls are opened, left application and closed, in that
		// order.
		view.performClick();
		controller.pause();
		// Pausing the activity is expected to pause the ad view.
		assertTrue(adsLog().contains("pause banner-unit"));
		item.setVisible(false);
		idle();
		assertTrue(attachedBanners().isEmpty());
		// Size 1 reports 320 by 50 before the ad is received.
		assertEquals(Arrays.asList("sizeUpdated 1 320 50", "adReceived 1", "adOpened 1", "adLeftApplication 1", "adClosed 1"),
				NativeSide.calls());
	}

	@Test
	public void bannerRetriesTheFirstFailureOnly()
	{
		banner(2, null, 1).setVisible(true);
		idle();
		// The first failure is retried once and the retry's failure is not, giving 2 requests and
		// a single failure callback.
		assertEquals(2, requests(""));
		assertTrue(attachedBanners().isEmpty());
		assertEquals(Arrays.asList("adFailedToReceive 2"), NativeSide.calls());

		// Hidden while the retry is loading: its failure must not crash or bring the banner back.
		AdMobBannerItem hidden = banner(8, null, 1);
		hidden.setVisible(true);
		// Runs only the first answer, the failure that starts the retry, so the banner is hidden
		// before the retry answers.
		shadowOf(Looper.getMainLooper()).runOneTask();
		hidden.setVisible(false);
		idle();
		// Two requests for each of the two banners.
		assertEquals(4, requests(""));
		assertTrue(attachedBanners().isEmpty());
	}

	@Test
	public void bannerChangedReloadsOnlyForANewSize()
	{
		AdMobBannerItem item = banner(3, "changed-unit", 1);
		item.setVisible(true);
		idle();
		// The same size must not request again.
		item.bannerChanged();
		idle();
		assertEquals(1, requests("changed-unit"));

		// Size 2 gives 300 by 250. The reload replaces the attached view instead of adding a
		// second one.
		NativeSide.set(3, "bannerSize", 2);
		item.bannerChanged();
		idle();
		assertEquals(2, requests("changed-unit"));
		assertEquals(1, attachedBanners().size());
		assertTrue(NativeSide.calls().contains("sizeUpdated 3 300 250"));
	}

	@Test
	public void configurationChangeReloadsSmartBannersOnly()
	{
		// Size 5 is the one expected to reload when the orientation changes.
		banner(4, "fixed-unit", 1).setVisible(true);
		banner(5, "smart-unit", 5).setVisible(true);
		idle();
		Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		idle();
		assertEquals(1, requests("fixed-unit"));
		assertEquals(2, requests("smart-unit"));
	}

	@Test
	public void interstitialShowsOnlyWhenLoaded()
	{
		NativeSide.set(6, "adUnitId", "interstitial-unit");
		AdMobInterstitialItem item = new AdMobInterstitialItem(6);
		// Before any load this shows nothing and records no call.
		item.showInterstitialIfLoaded();
		item.loadInterstitial();
		idle();
		// Already loaded: reported at once, without another request.
		item.loadInterstitial();
		idle();
		assertEquals(1, requests("interstitial-unit"));
		item.showInterstitialIfLoaded();
		// The first show uses the loaded ad. The second adds nothing, so only one opened and
		// closed pair appears.
		item.showInterstitialIfLoaded();
		idle();

		// Reference 7 has no unit id set, so its load fails once.
		new AdMobInterstitialItem(7).loadInterstitial();
		idle();
		assertEquals(Arrays.asList("interstitialReceived 6", "interstitialReceived 6", "interstitialOpened 6",
				"interstitialClosed 6", "interstitialFailedToReceive 7"), NativeSide.calls());
	}
}
