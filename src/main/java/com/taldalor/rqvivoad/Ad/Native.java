/*
 * Loads one native ad through the ad SDK and renders it into a full-screen RelativeLayout overlay
 * that init adds on top of the activity content. When a load succeeds, the listener keeps the
 * first response in mNativeResponse and picks a renderer by its material mode. Each renderer
 * inflates its own layout, fills title, images and the ad mark, adds the layout to the overlay and
 * registers it with the response so the SDK handles clicks. init must run before loadAd, because
 * loadAd reads the builder and listener that init creates. A failed load retries after
 * RqVivoAdMgr.instance.waitTime.
 */
package com.taldalor.rqvivoad.Ad;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.rqGame.RqGameInside;
import com.taldalor.rqvivoad.R;
import com.taldalor.rqvivoad.RqVivoAdMgr;
import com.squareup.picasso.Picasso;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

public class Native {
	public static final String TAG = "Native";
	/**
	 * Eager singleton with a private constructor; it reads the activity and ids from
	 * RqVivoAdMgr.instance, so init must not run before those are set.
	 */
	public static Native instance = new Native();
	private Native() {

	}

	/**
	 * Created once in init from iconId; loadAd builds fresh request params from it on every
	 * request.
	 */
	private NativeAdParams.Builder builder;
	private NativeAdListener listener;
	/**
	 * Holds the first response of the latest successful load. Every renderer and every layout
	 * callback reads this field, so a later load replaces what a pending callback sees.
	 */
	private NativeResponse mNativeResponse;
	private VivoNativeAd vivoNativeAd;
	/**
	 * Every rendered ad layout is added here. The code never removes earlier layouts, so each
	 * successful load stacks another view on top.
	 */
	private RelativeLayout nativeContainer;
	private boolean isCanShow = false;
	

	/**
	 * Must run on the UI thread because it adds views. Each call adds another overlay and starts
	 * another load.
	 */
	public void init() {
		// 创建原生广告容器
		nativeContainer = new RelativeLayout(RqVivoAdMgr.instance.activity);
		// The overlay covers the whole content area.
		nativeContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		// 将原生广告容器添加到当前布局
		RqVivoAdMgr.instance.activity.addContentView(nativeContainer,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		// 设置请求广告参数
		builder = new NativeAdParams.Builder(RqVivoAdMgr.instance.iconId);
		// This one listener is passed to every VivoNativeAd that loadAd creates, so retries reuse
		// it.
		listener = new NativeAdListener() {
			@Override
			public void onADLoaded(List<NativeResponse> list) {
				RqGameInside.log(TAG, "onADLoaded:" + list);
				// A null or empty result returns without rendering and without scheduling a retry,
				// so loading stops on this path.
				if (list == null || list.size() <= 0 || list.get(0) == null) {
					return;
				}
				// Only the first response is used; any further responses in the list are ignored.
				mNativeResponse = list.get(0);
				//根据素材类型展示不同的样式
				switch (mNativeResponse.getMaterialMode()) {
					// Material mode picks the renderer: -1 no-image, 2 large image, 1 multi-image,
					// 4 video. Any other value falls to the tiny-image layout, for example 3 goes
					// to showTinyImageAd.
					case -1: {
						//无图样式
						RqGameInside.log(TAG, "显示无图样式信息流广告，悬浮icon广告");
						showNoneImageAd();
						break;
					}
					case 2: {
						//大图样式
						RqGameInside.log(TAG, "显示大图样式信息流广告");
						showLargeImageAd();
						break;
					}
					case 1: {
						//组图样式
						RqGameInside.log(TAG, "显示组图样式信息流广告");
						showMultiImageAd();
						break;
					}
					case 4: {
						//视频图片
						RqGameInside.log(TAG, "显示视频图片广告");
						showVideo();
						break;
					}
					default: {
						//小图模板
						RqGameInside.log(TAG, "显示小图样式信息流广告");
						showTinyImageAd();
						break;
					}
				}
			}
			
			@Override
			public void onNoAD(AdError adError) {
				RqGameInside.log(TAG, "onNoAD:" + adError);
				// Waits waitTime on a new background thread, then requests again. Repeated
				// failures keep retrying with no limit, and loadAd then runs on that background
				// thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(RqVivoAdMgr.instance.waitTime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						loadAd();
					}
				}).start();
			}
			
			@Override
			public void onClick(NativeResponse nativeResponse) {
				RqGameInside.log(TAG, "onClick:" + nativeResponse);
			}
		};
		loadAd();
	}

	/**
	 * Creates a new VivoNativeAd on every call and replaces the field. builder and listener are
	 * null until init has run.
	 */
	public void loadAd() {
		vivoNativeAd = new VivoNativeAd(RqVivoAdMgr.instance.activity, builder.build(), listener);
		vivoNativeAd.loadAd();
	}
	/**
	 * Player of the latest video ad; each showVideo call replaces it.
	 */
	private NativeVideoView videoView;
	private void showVideo() {
		//加载视频样式的布局
		VivoNativeAdContainer nativeAdContainer = (VivoNativeAdContainer) LayoutInflater.from(RqVivoAdMgr.instance.activity).inflate(R.layout.layout_stream_video, null);
		//获取视频View(需要自己转场自己写，我这里直接放在容器中了)
		videoView = nativeAdContainer.findViewById(R.id.nvv_video);
		//获取安装。点击安装或跳转落地页
		Button btn = nativeAdContainer.findViewById(R.id.btn_install);
		//获取标题
		TextView txt = nativeAdContainer.findViewById(R.id.tv_title);
		// Title comes from the response; the inflated layout must contain nvv_video, btn_install
		// and tv_title.
		txt.setText(mNativeResponse.getTitle());
		//广告的Logo或者文字标识
		renderAdLogoAndTag(nativeAdContainer);
		//最后把视频容器添加到原生广告创意的容器
		nativeContainer.addView(nativeAdContainer);
		//注册视图，传入视频播放器和按钮
		mNativeResponse.registerView(nativeAdContainer, null, btn, videoView);
		// These media callbacks only log and do not change any state.
		videoView.setMediaListener(new MediaListener() {
			@Override
			public void onVideoStart() {
				RqGameInside.log(TAG, "onVideoStart");
			}
			
			@Override
			public void onVideoPause() {
				RqGameInside.log(TAG, "onVideoPause");
			}
			
			@Override
			public void onVideoPlay() {
				RqGameInside.log(TAG, "onVideoPlay");
			}
			
			@Override
			public void onVideoError(VivoAdError vivoAdError) {
				RqGameInside.log(TAG, "onVideoError:" + vivoAdError);
			}
			
			@Override
			public void onVideoCompletion() {
				RqGameInside.log(TAG, "onVideoCompletion");
			}
		});
		// Playback starts only after the view has been added and registered with the response.
		videoView.start();
		
	}
	private void showNoneImageAd() {
		//加载无图样式的布局
		VivoNativeAdContainer nativeAdContainer = (VivoNativeAdContainer) LayoutInflater.from(RqVivoAdMgr.instance.activity).inflate(R.layout.layout_stream_no_image, null);
//        获取icon
		ImageView iv = nativeAdContainer.findViewById(R.id.iv_icon);
//        获取文字
		TextView txt = nativeAdContainer.findViewById(R.id.tv_title);
//        获取副标题
		TextView desc = nativeAdContainer.findViewById(R.id.tv_desc);
//        设置内容
		txt.setText(mNativeResponse.getTitle());
		// The subtitle is taken from the response description; the icon loads asynchronously
		// through Picasso.
		desc.setText(mNativeResponse.getDesc());
//        显示图片
		Picasso.with(RqVivoAdMgr.instance.activity).load(mNativeResponse.getIconUrl()).into(iv);
		// The ad mark is rendered before the layout is added, so the layout appears with its mark
		// already set.
		renderAdLogoAndTag(nativeAdContainer);
//        将自渲染的广告容器添加到原生广告创意的容器
		nativeContainer.addView(nativeAdContainer);
//        注册视图，不传按钮
		mNativeResponse.registerView(nativeAdContainer, null, null);
	}
	/**
	 * Expects getImgUrl() to hold at least three entries and getImgDimensions() to hold at least
	 * two; the images load only in the layout callback below.
	 */
	private void showMultiImageAd() {
        //加载组图样式的布局
        final VivoNativeAdContainer adView = (VivoNativeAdContainer) LayoutInflater.from(RqVivoAdMgr.instance.activity).inflate(R.layout.layout_stream_multi_image, null);

        LinearLayout llMultiImage = adView.findViewById(R.id.ll_multi_image);
        ImageView ivImage = adView.findViewById(R.id.iv_image);
        ImageView ivImage1 = adView.findViewById(R.id.iv_image1);
        ImageView ivImage2 = adView.findViewById(R.id.iv_image2);

        LinearLayout llAppInfo = adView.findViewById(R.id.ll_app_info);
        TextView tvAppTitle = adView.findViewById(R.id.tv_app_title);
        Button btnInstall = adView.findViewById(R.id.btn_install);

        //加载图片，支持按原始图片比例展示，不给定尺寸Widget会出现不同图片尺寸不等的问题，所以需要计算图片宽高使用固定值，参考如下。
        //如果不需要按图片原始比例展示，并且图片文件能够做到尺寸一致，ImageView使用match_parent可省略该步骤
        adView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself on its first call, so sizing runs once. The SDK check picks the
                // removal method that the running platform offers.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    adView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                int imgWidth, imgHeight;
                imgWidth = mNativeResponse.getImgDimensions()[0];
                imgHeight = mNativeResponse.getImgDimensions()[1];
                //三图，容器宽度减去图片间距 dp2px(2) 后三等分
                int width = (llMultiImage.getMeasuredWidth() - dp2px(RqVivoAdMgr.instance.activity, 2)) / 3;
                int height = Math.round(width / (float) imgWidth * imgHeight);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivImage.getLayoutParams();
                params.width = width;
                params.height = height;
                ivImage.setLayoutParams(params);

                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) ivImage1.getLayoutParams();
                params1.width = width;
                params1.height = height;
                ivImage1.setLayoutParams(params1);

                LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) ivImage2.getLayoutParams();
                params2.width = width;
                params2.height = height;
                ivImage2.setLayoutParams(params2);

                Picasso.with(RqVivoAdMgr.instance.activity).load(mNativeResponse.getImgUrl().get(0)).noFade().into(ivImage);
                Picasso.with(RqVivoAdMgr.instance.activity).load(mNativeResponse.getImgUrl().get(1)).noFade().into(ivImage1);
                Picasso.with(RqVivoAdMgr.instance.activity).load(mNativeResponse.getImgUrl().get(2)).noFade().into(ivImage2);
            }
        });

        // Ad type 1 hides the whole app-info row. Type 8 keeps the title but hides the button. Any
        // other type keeps the button and styles it by app status.
        if (mNativeResponse.getAdType() == 1) {
            llAppInfo.setVisibility(View.GONE);
        } else {
            tvAppTitle.setText(mNativeResponse.getTitle());
            if (mNativeResponse.getAdType() == 8) {
                btnInstall.setVisibility(View.GONE);
            } else {
                setButton(btnInstall);
            }
        }
        renderAdLogoAndTag(adView);

        nativeContainer.addView(adView);
        // btnInstall is registered as the click view even when it has been hidden.
        mNativeResponse.registerView(adView, null, btnInstall);
    }

    private void showLargeImageAd() {
        final VivoNativeAdContainer adView = (VivoNativeAdContainer) LayoutInflater.from(RqVivoAdMgr.instance.activity).inflate(R.layout.layout_stream_large_image, null);

        ImageView ivImage = adView.findViewById(R.id.iv_image);
        ImageView ivIcon = adView.findViewById(R.id.iv_icon);

        LinearLayout llAppInfo = adView.findViewById(R.id.ll_app_info);
        TextView tvAppTitle = adView.findViewById(R.id.tv_app_title);

        Button btnInstall = adView.findViewById(R.id.btn_install);
        TextView tvTitle = adView.findViewById(R.id.tv_title);

        //加载图片，支持按原始图片比例展示，不给定尺寸Widget会出现不同图片尺寸不等的问题，所以需要计算图片宽高使用固定值，参考如下。
        //如果不需要按图片原始比例展示，并且图片文件能够做到尺寸一致，ImageView使用match_parent可省略该步骤
        adView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    adView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                int imgWidth, imgHeight;
                imgWidth = mNativeResponse.getImgDimensions()[0];
                imgHeight = mNativeResponse.getImgDimensions()[1];
                // The width stays the measured width of the image view, and only the height
                // follows the image ratio. For example, 1080px and a 1280x720 image give
                // round(1080 / 1280 * 720) = round(607.5) = 608px.
                int width = ivImage.getMeasuredWidth();
                int height = Math.round(width / (float) imgWidth * imgHeight);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivImage.getLayoutParams();
                params.height = height;
                ivImage.setLayoutParams(params);
                // With an empty URL list the height is still set but no image is loaded.
                if (!mNativeResponse.getImgUrl().isEmpty()) {
                    Picasso.with(RqVivoAdMgr.instance.activity).load(mNativeResponse.getImgUrl().get(0)).noFade().into(ivImage);
                }
            }
        });

        if (!TextUtils.isEmpty(mNativeResponse.getIconUrl())) {
            Picasso.with(RqVivoAdMgr.instance.activity).load(mNativeResponse.getIconUrl()).into(ivIcon);
        }

        // Type 1 shows the title in tvTitle and hides the app row. Other types hide tvTitle and
        // put the title in the app row.
        if (mNativeResponse.getAdType() == 1) {
            llAppInfo.setVisibility(View.GONE);
            tvTitle.setText(mNativeResponse.getTitle());
        } else {
            tvTitle.setVisibility(View.GONE);
            tvAppTitle.setText(mNativeResponse.getTitle());
            if (mNativeResponse.getAdType() == 8) {
                btnInstall.setVisibility(View.GONE);
            } else {
                setButton(btnInstall);
            }
        }

        renderAdLogoAndTag(adView);

        // This layout is added with wrap_content width and height, while the other renderers add
        // theirs without explicit params.
        nativeContainer.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        mNativeResponse.registerView(adView, null, btnInstall);
    }

    private void showTinyImageAd() {
        VivoNativeAdContainer nativeAdContainer = (VivoNativeAdContainer) LayoutInflater.from(RqVivoAdMgr.instance.activity).inflate(R.layout.layout_stream_tiny_image, null);

        ImageView iv = nativeAdContainer.findViewById(R.id.iv_image);
        TextView txt = nativeAdContainer.findViewById(R.id.tv_title);

        // Needs at least one image URL; only the first is shown.
        Picasso.with(RqVivoAdMgr.instance.activity).load(mNativeResponse.getImgUrl().get(0)).into(iv);
        txt.setText(mNativeResponse.getTitle());

        renderAdLogoAndTag(nativeAdContainer);
        nativeContainer.addView(nativeAdContainer);
        
        // No click button is passed, so only the container itself is registered.
        mNativeResponse.registerView(nativeAdContainer, null, null);
    }
    
    // 广告标识优先级：getAdLogo > getAdMarkUrl > getAdMarkText > getAdTag
    private void renderAdLogoAndTag(View adView) {
        // The layout passed in must contain both iv_ad_mark_logo and tv_ad_mark_text. Afterwards
        // exactly one of the two is visible.
        ImageView iv = adView.findViewById(R.id.iv_ad_mark_logo);
        TextView tv = adView.findViewById(R.id.tv_ad_mark_text);

        if (mNativeResponse.getAdLogo() != null) {
            iv.setVisibility(View.VISIBLE);
            tv.setVisibility(View.GONE);
            iv.setImageBitmap(mNativeResponse.getAdLogo());
        } else if (!TextUtils.isEmpty(mNativeResponse.getAdMarkUrl())) {
            iv.setVisibility(View.VISIBLE);
            tv.setVisibility(View.GONE);
            Picasso.with(RqVivoAdMgr.instance.activity).load(mNativeResponse.getAdMarkUrl()).into(iv);
        } else {
            // This fallback label is shown only when both the mark text and the tag are empty.
            String tag = "广告";
            if (!TextUtils.isEmpty(mNativeResponse.getAdMarkText())) {
                tag = mNativeResponse.getAdMarkText();
            } else if (!TextUtils.isEmpty(mNativeResponse.getAdTag())) {
                tag = mNativeResponse.getAdTag();
            }
            tv.setVisibility(View.VISIBLE);
            iv.setVisibility(View.GONE);
            tv.setText(tag);
        }
    }

    private int dp2px(Context context, float dp) {
        // Converts with the screen density and truncates through the int cast. For example, 2dp at
        // density 3.0 gives 6px, and at density 1.75 gives 3.5, which becomes 3px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    private void setButton(Button button) {
        // Status 0 uses the install background, status 1 the open background, and every other
        // value the detail background.
        switch (mNativeResponse.getAPPStatus()) {
            case 0: { //立即下载
                button.setBackground(ContextCompat.getDrawable(RqVivoAdMgr.instance.activity, R.drawable.bg_install_btn));
                break;
            }
            case 1: {//立即打开
                button.setBackground(ContextCompat.getDrawable(RqVivoAdMgr.instance.activity, R.drawable.bg_open_btn));
                break;
            }
            default: {//查看详情
                button.setBackground(ContextCompat.getDrawable(RqVivoAdMgr.instance.activity, R.drawable.bg_detail_btn));
            }
            break;
        }
    }
}
