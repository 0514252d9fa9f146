/*
 * Checks how Native renders native ads into its overlay. setUp launches AppActivity so the SDKs
 * start, waits for a pid, initialises Native and idles one second so the first ad is drawn.
 * Helpers read Native's nativeContainer and listener fields through TestEnv.get. render passes a
 * hand-built NativeResponse to that listener as the ad SDK would. The tests cover the layout
 * chosen for each material mode, the order of ad-mark sources, and how ad type and app status set
 * the app-info row and the button.
 */
package com.taldalor.rqvivoad.Ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.rqGame.Datas.RqGameDatas;
import com.taldalor.rqvivoad.R;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import support.TestEnv;

@RunWith(RobolectricTestRunner.class)
public class NativeTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.fresh();
        Robolectric.buildActivity(AppActivity.class).setup();
        TestEnv.await(() -> RqGameDatas.getPid() > 0);
        Native.instance.init();
        TestEnv.idleFor(1);
    }

    private static ViewGroup overlay() {
        return (RelativeLayout) TestEnv.get(Native.instance, "nativeContainer");
    }

    private static View lastAd() {
        // render relies on the newest ad being the overlay's last child.
        return overlay().getChildAt(overlay().getChildCount() - 1);
    }

    /** The SDK's answer of one ad, as the SDK hands it to Native's listener. */
    private static View render(int mode, int adType, int appStatus, Bitmap logo, String markUrl, String markText, String tag) {
        // Arguments are material mode, ad type, app status, title, description, icon URL, three
        // image URLs, the image size 240 by 160, then the logo, mark URL, mark text and tag.
        NativeResponse ad = new NativeResponse(null, mode, adType, appStatus, "标题", "描述", "http://localhost/ad/icon.png",
                List.of("http://localhost/ad/1.png", "http://localhost/ad/2.png", "http://localhost/ad/3.png"),
                new int[]{240, 160}, logo, markUrl, markText, tag);
        ((NativeAdListener) TestEnv.get(Native.instance, "listener")).onADLoaded(List.of(ad));
        // One idle second lets the queued rendering finish before the overlay is read.
        TestEnv.idleFor(1);
        return lastAd();
    }

    private static String text(View ad, int id) {
        return ((TextView) ad.findViewById(id)).getText().toString();
    }

    private static int background(View ad) {
        // Compares the drawable resource id the install button's background was created from.
        return shadowOf(ad.findViewById(R.id.btn_install).getBackground()).getCreatedFromResId();
    }

    @Test
    public void theLoadedAdIsRenderedIntoTheOverlayWithTheLayoutOfItsMaterialMode() {
        // The ad loaded during setUp shows the app-info row, hides the plain title, and uses the
        // install background and the default mark text.
        assertEquals(1, overlay().getChildCount());
        View ad = lastAd();
        assertEquals(View.VISIBLE, ad.findViewById(R.id.ll_app_info).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.tv_title).getVisibility());
        assertEquals("AD icon_id", text(ad, R.id.tv_app_title));
        assertEquals(R.drawable.bg_install_btn, background(ad));
        assertEquals("广告", text(ad, R.id.tv_ad_mark_text));
    }

    @Test
    public void eachMaterialModeHasItsLayout() {
        // Mode -1 shows the description, mode 4 carries a video view, and mode 3 has a single
        // image without an app-info row.
        assertEquals("描述", text(render(-1, 2, 0, null, null, null, null), R.id.tv_desc));
        assertNotNull(render(4, 2, 0, null, null, null, null).findViewById(R.id.nvv_video));
        View tiny = render(3, 2, 0, null, null, null, null);
        assertNotNull(tiny.findViewById(R.id.iv_image));
        assertNull(tiny.findViewById(R.id.ll_app_info));

        View multi = render(1, 2, 0, null, null, null, null);
        assertNotNull(multi.findViewById(R.id.ll_multi_image));
        ViewGroup.LayoutParams first = multi.findViewById(R.id.iv_image).getLayoutParams();
        ViewGroup.LayoutParams third = multi.findViewById(R.id.iv_image2).getLayoutParams();
        // The image slots share one width, and height follows the 240:160 size: a width of 300
        // gives round(300 / 240 * 160) = 200.
        assertEquals(first.width, third.width);
        assertEquals(Math.round(first.width / 240f * 160f), first.height);
    }

    @Test
    public void theAdMarkIsTheLogoThenTheMarkUrlThenTheMarkTextThenTheTag() {
        // The mark comes from the first source present: logo bitmap, then mark URL, both shown in
        // the image view, then mark text, then tag; with none, "广告" shows and the logo view is
        // hidden.
        Bitmap logo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        View ad = render(3, 2, 0, logo, "http://localhost/ad/mark.png", "标记", "标签");
        assertEquals(View.VISIBLE, ad.findViewById(R.id.iv_ad_mark_logo).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.tv_ad_mark_text).getVisibility());
        ad = render(3, 2, 0, null, "http://localhost/ad/mark.png", "标记", "标签");
        assertEquals(View.VISIBLE, ad.findViewById(R.id.iv_ad_mark_logo).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.tv_ad_mark_text).getVisibility());
        assertEquals("标记", text(render(3, 2, 0, null, null, "标记", "标签"), R.id.tv_ad_mark_text));
        assertEquals("标签", text(render(3, 2, 0, null, null, null, "标签"), R.id.tv_ad_mark_text));
        ad = render(3, 2, 0, null, null, null, null);
        assertEquals("广告", text(ad, R.id.tv_ad_mark_text));
        assertEquals(View.GONE, ad.findViewById(R.id.iv_ad_mark_logo).getVisibility());
    }

    @Test
    public void adTypeAndAppStatusDecideTheAppInfoRowAndTheButton() {
        // Ad type 1 hides the app-info row and shows the title, and type 8 hides the button; with
        // type 2, app status 1 gets the open background and status 5 the detail background.
        View ad = render(2, 1, 0, null, null, null, null);
        assertEquals(View.GONE, ad.findViewById(R.id.ll_app_info).getVisibility());
        assertEquals("标题", text(ad, R.id.tv_title));
        assertEquals(View.GONE, render(1, 8, 0, null, null, null, null).findViewById(R.id.btn_install).getVisibility());
        assertEquals(R.drawable.bg_open_btn, background(render(1, 2, 1, null, null, null, null)));
        assertEquals(R.drawable.bg_detail_btn, background(render(2, 2, 5, null, null, null, null)));
    }
}
