/*
 * Builds a native ad from one of seven inflated templates, sizes it from config values against the
 * screen, and fills it with the creative. refresh chooses the layout through resolveLayoutRes,
 * reads the screen size, inflates the root, looks up the child views, and registers them with the
 * binder and the position list. It also fills in the texts and hides the close button. In this
 * class the screen fields, templateType and the child-view fields are set only in refresh, so
 * refresh has to run before isAdLoaded, setImageViewParams or setMediaViewParams use them.
 * isAdLoaded clamps the square ad box to the screen, adjusts each template, and writes the final
 * size and margins back to adConfig2. loadResource reveals the close button after the refresh
 * interval, and release recycles adBitmap.
 */
package ad.banner.view;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.widget.RatioFrameLayout;
import com.yh.tydzz.mi.R;

import app.ui.DensityUtils;
import app.image.cache.ImageCache;
import app.ads.util.LogUtils;
import ad.AdData;
import ad.AdViewProvider;
import ad.view.listener.AdViewBase;
import ad.adapter.base.AdHost;

/**
 * 原生广告视图
 * 继承自AdViewBase，负责原生广告模板的显示和交互
 */
public class NativeAdView2 extends AdViewBase {

    // 广告宽度
    public int adWidth;
    
    // 广告高度
    public int adHeight;
    
    // 广告距离屏幕左侧的间距
    public int marginLeft;
    
    // 广告距离屏幕顶部的间距
    public int marginTop;
    
    // 屏幕宽度
    public int screenWidth;
    
    // 屏幕高度
    public int screenHeight;

    // 广告图片Bitmap资源
    public Bitmap adBitmap;
    
    // 关闭按钮
    public ImageView closeButton;
    
    // 广告视图
    public RatioFrameLayout adView;
    
    // 广告文本信息
    public TextView subtitleView;
    /**
     * Action label view. It gets the download listener in bindClickListeners and is resized for
     * each template in isAdLoaded; some layouts lack it, so most uses check it for null.
     */
    public TextView actionView;
    
    // 广告图标视图
    public ImageView iconView;
    
    // 广告标题视图
    public TextView titleView;
    
    // GG Logo布局
    public LinearLayout logoLayout;

    
    // 模板类型
    public int templateType;
    
    // 布局资源ID
    public int layoutRes;
    
    // 根视图
    public ViewGroup rootView;

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param adConfig   广告数据
     */
    public NativeAdView2(@NonNull Context context, @NonNull AdData adConfig
    ) {
        // Only hands the data to the base class; every view field stays null until refresh
        // inflates a layout.
        super(context, adConfig);
    }

    /**
     * Puts the image creative in adView above the background. FrameLayout draws later children on
     * top, so the background goes in first, then this image, then the logo through setGGLogo. The
     * background uses an RGB_565 mutable copy kept in adBitmap, which release later recycles.
     */
    @Override
    public void setImageViewParams(Bitmap resource) {
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER); // 设置图片缩放为保持宽高比
        iv.setImageBitmap(resource);
        iv.setId(R.id.b45);
        int w = resource.getWidth();
        int h = resource.getHeight();
        // 获取图片的宽高（以像素为单位）
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);// 宽度充满父容器
        params.gravity = Gravity.CENTER; // 居中
        // A bitmap smaller than 150 px on either side keeps its own pixel size instead of filling
        // the parent, so a 120x300 image gets 120x300 params and stays centered.
        if (w < 150 || h < 150) {
            params.width = w;
            params.height = h;
        }
        LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 105),
                HexDecryptUtils.decrypt(new byte[]{}, 197) + templateType
                + Base64DecryptUtils.decrypt(new byte[]{}, 202) + adView.getRatio());
        adBitmap = resource.copy(Bitmap.Config.RGB_565, true);
        addBackground(adView,adBitmap);
        adView.addView(iv, params);
        setGGLogo(logoLayout);

    }

    /**
     * Video or other media creative: full width with wrapped height, centered over the cover
     * bitmap. When getCover gives null, addBackground falls back to the image URL or to a plain
     * color.
     */
    @Override
    public void setMediaViewParams(View resource) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);// 宽度充满父容器;
        params.gravity = Gravity.CENTER; // 居中
        addBackground(adView,adConfig.getCover());
        adView.addView(resource, params);
        setGGLogo(logoLayout);
    }


    /**
     * Maps the template type from adConfig2 to a layout resource. Any value outside 0 to 6 resets
     * templateType to 0, so the branches in isAdLoaded only ever see 0 to 6 after this runs.
     */
    public final void resolveLayoutRes() {
        templateType = adConfig2.getTemplateType();
        switch (templateType) {
            case 0:
                layoutRes = R.layout.cxl;
                break;
            case 1:
                layoutRes = R.layout.z1b;
                break;
            case 2:
                layoutRes = R.layout.opm;
                break;
            case 3:
                layoutRes = R.layout.eca;
                break;
            case 4:
                layoutRes = R.layout.pkg;
                break;
            case 5:
                layoutRes = R.layout.eq6;
                break;
            case 6:
                layoutRes = R.layout.zk_;
                break;
            default:
                templateType = 0;
                layoutRes = R.layout.cxl;
        }

    }

    /**
     * Returns a fixed string that does not depend on any state of the view.
     */
    @Override
    public String getPlacement() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 185);
    }

    /**
     * Registers a listener with an empty body on the whole view, makes the close button call
     * release, and hands actionView to setDownloadListener only when the template has one.
     */
    public final void bindClickListeners() {
        // 设置整个视图的点击事件
        setOnClickListener(v -> {

        });

        // 设置关闭按钮的点击事件
        closeButton.setOnClickListener(v -> {
            release();
        });

        // 设置广告文本的点击事件
        if (actionView != null) {
            setDownloadListener(actionView);
        }

    }


    /**
     * After the base load, the close button becomes visible after getRefreshInterval milliseconds,
     * or at once when that value is zero or negative.
     */
    @Override
    public void loadResource(AdHost adConfig, String ad_url) {
        super.loadResource(adConfig, ad_url);
        int delayMillis = getRefreshInterval(adConfig2);

        if (delayMillis > 0) {
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, and the runnable runs back on that thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(View.VISIBLE);
                }
            }, delayMillis);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Three cases: a given bitmap gives a center-cropped image with the stretched overlay drawable
     * above it; a null bitmap with an image URL adds the same two views empty and fills them
     * asynchronously; with no URL at all only a solid background color is set. The parameter hides
     * the field of the same name.
     */
    public final void addBackground(RatioFrameLayout adView, Bitmap adBitmap) {
        if (adBitmap != null) {
            int bw = adBitmap.getWidth();
            int bh = adBitmap.getHeight();
            ImageView backgroundImageView = createImageView(getContext(), adBitmap); // 创建新的ImageView实例
            backgroundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT); // 填充父容器
            adView.addView(backgroundImageView, layoutParams2); // 将背景图添加到布局中

            ImageView background = new ImageView(getContext());
            background.setScaleType(ImageView.ScaleType.FIT_XY);
            background.setImageResource(R.drawable.uce);
            adView.addView(background, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)); // 填充父容器
        } else {
            String backgroundUrl = getImageUrl();
            if (!TextUtils.isEmpty(backgroundUrl)) {
                // 创建新的ImageView实例
                ImageView backgroundImageView = createImageView(getContext(), null); // 创建新的ImageView实例

                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT); // 填充父容器
                layoutParams2.gravity = Gravity.CENTER; // 居中
                adView.addView(backgroundImageView, layoutParams2); // 将背景图添加到布局中

                ImageView background = new ImageView(getContext());
                background.setScaleType(ImageView.ScaleType.FIT_XY);
                background.setImageResource(R.drawable.uce);
                adView.addView(background, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)); // 填充父容器

                loadImage(backgroundUrl, new ImageCache.EventListener() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // The callback can arrive later, so when adConfig2 is null it returns
                        // without touching any view.
                        if (adConfig2 == null) {
                            LogUtils.verbose(HexDecryptUtils.decrypt(new byte[]{}, 83),
                                    HexDecryptUtils.decrypt(new byte[]{}, 179));
                            return;
                        }
                        if (bitmap != null) {
                            LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 186),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 157));
                            // The loaded bitmap is kept in the field, so release will recycle it;
                            // a null bitmap falls back to a solid color.
                            NativeAdView2.this.adBitmap = bitmap;
                            backgroundImageView.setImageBitmap(NativeAdView2.this.adBitmap);
                        } else {
                            LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 195),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 218));
                            adView.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 212)));
                        }
                    }

                    @Override
                    public void onFailure(String url, String errorMessage) {
                        if (adConfig2 == null) {
                            LogUtils.verbose(HexDecryptUtils.decrypt(new byte[]{}, 153),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 88));
                            return;
                        }
                        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 54),
                                HexDecryptUtils.decrypt(new byte[]{}, 26) + errorMessage);
                        adView.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 95)));
                    }
                });


            } else {
                adView.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 210)));
            }
        }

        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 133),
                HexDecryptUtils.decrypt(new byte[]{}, 133));
    }


    /**
     * Reads width and margins as integers from adConfig2; a missing or non-numeric value makes
     * parseInt throw, and the catch below reports it and returns false. It returns true only after
     * the layout params and the four params written back are set.
     */
    @Override
    public boolean isAdLoaded() {
        try {
            LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 94),
                    Base64DecryptUtils.decrypt(new byte[]{}, 92) + adConfig2.getAdId());
            adWidth = Integer.parseInt(adConfig2.getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 188)));
            marginLeft = Integer.parseInt(adConfig2.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 37)));
            marginTop = Integer.parseInt(adConfig2.getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 160)));

            // A box that overflows the bottom is shrunk to fit and centered horizontally. For
            // example, with a 1080x1920 screen, marginTop 1500 and adWidth 600, 2100 exceeds 1920,
            // so adWidth becomes 420 and marginLeft becomes (1080-420)/2 = 330. A marginTop equal
            // to screenHeight gives a width of 0.
            if (marginTop + adWidth > screenHeight && marginTop <= screenHeight) {
                adWidth = screenHeight - marginTop;
                marginLeft = (screenWidth - adWidth) / 2;
            } else if (marginTop > screenHeight) {// 顶部间距超出屏幕高度时放弃展示
                adConfig2.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 108),
                        HexDecryptUtils.decrypt(new byte[]{}, 139), "", "");
                mediaReady = false;
                return false;
            }
            // The box starts square; templates 1 and 3 below change the height.
            adHeight = adWidth;

            // 实例化FrameLayout.LayoutParams对象，并指定宽度和高度
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(adWidth, adHeight);

            params.topMargin = marginTop;
            params.leftMargin = marginLeft;

            // Templates 4 to 6 resize the action label. Case 4 with adWidth 700 gives w = 300 and
            // h = 300*4/9 = 133. The layout height is only ever lowered to h, never raised.
            if (templateType > 3 && templateType < 7) {
                ViewGroup.LayoutParams layoutParams = actionView.getLayoutParams();
                int w = layoutParams.width;
                int h = layoutParams.height;
                switch (templateType) {
                    case 4:
                        w = adWidth * 3 / 7;
                        h = w * 4 / 9;
                        break;
                    case 5:
                        h = adHeight / 6;
                        break;
                    case 6:
                        try {
                            // Template 6 moves adView down by a twentieth of the height. The cast
                            // only holds when adView sits in a RelativeLayout; the local catch
                            // lets sizing go on when it does not.
                            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) adView.getLayoutParams();
                            rlp.topMargin = (int) (adHeight / 20);
                            adView.setLayoutParams(rlp);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        w = adWidth * 3 / 7;
                        h = w * 4 / 9;
                        break;
                }
                if (layoutParams.height > h) {
                    layoutParams.height = h;
                }
                layoutParams.width = w;
                // Two fifths of the label height uses integer math (133 gives 53) before
                // DensityUtils.dp. The action text is capped at 18, the subtitle uses the same
                // value, and the title uses it plus 5.
                float px = DensityUtils.dp(getContext(), layoutParams.height * 2 / 5);
                actionView.setTextSize(px > 18 ? 18 : px);
                actionView.setLayoutParams(layoutParams);
                subtitleView.setTextSize(px);
                TextView titleView = (TextView) rootView.findViewById(R.id.title_text);
                if (titleView != null)
                    titleView.setTextSize(px + 5);
            } else if (templateType == 1) {


                // Template 1 fills the parent (-1 is MATCH_PARENT) with no margins. The fields are
                // set to the full screen so the values written back at the end describe that, and
                // adView takes a 16:9 ratio.
                params.width = -1;
                params.height = -1;

                params.topMargin = 0;
                params.leftMargin = 0;
                adWidth = screenWidth;
                adHeight = screenHeight;

                marginLeft = 0;
                marginTop = 0;
                adView.setRatio((float) 16 / 9);
            } else if (templateType == 3) {
                // Template 3 is 4:3; params.width still equals adWidth here, so 720 gives a height
                // of 540. Text sizes are in pixels against a 720-wide reference, so a 720 width
                // gives a 40 px title and a 33 px subtitle.
                params.height = adHeight = params.width * 3 / 4;
                if (titleView != null)
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 40 / 720);
                if (subtitleView != null)
                    subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 33 / 720);
                if (actionView != null) {
                    ViewGroup.LayoutParams layoutParams = actionView.getLayoutParams();
                    layoutParams.width = adWidth / 2;
                    // The action label is half the width and 110/598 of it in height, for example
                    // 598 wide gives 110 high, and its text size is four tenths of the
                    // dp-converted height.
                    layoutParams.height = adWidth * 110 / 598;
                    float px = DensityUtils.dp(getContext(), adWidth * 110.0F / 598.0F);
                    actionView.setTextSize(px * 4 / 10);
                    actionView.setLayoutParams(layoutParams);
                }

                // Glide loads the animated border drawable into the template's border view.
                ImageView gifView = (ImageView) rootView.findViewById(R.id.o_0);
                Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(gifView);
            } else if (templateType != 2) {
                if (titleView != null)
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 30 / 720);
                if (subtitleView != null)
                    subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 33 / 720);
                if (iconView != null) {
                    ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
                    layoutParams.width = layoutParams.height = adWidth * 18 * 3 / 720;
                    iconView.setLayoutParams(layoutParams);
                }
                if (actionView != null) {
                    ViewGroup.LayoutParams layoutParams = actionView.getLayoutParams();
                    layoutParams.width = adWidth / 2;
                    layoutParams.height = adWidth * 110 / 598;
                    float px = DensityUtils.dp(getContext(), adWidth * 110.0F / 598.0F);
                    actionView.setTextSize(px * 4 / 10);
                    actionView.setLayoutParams(layoutParams);
                }

                ImageView gifView = (ImageView) rootView.findViewById(R.id.o_0);
                Glide.with(getContext()).load(R.drawable.native_msg_gif_border).into(gifView);
            }

            // Applies the computed box to this view inside its parent.
            setLayoutParams(params);

            // Writes the final size and margins back to the ad data, after any clamping and
            // template overrides.
            adConfig2.setParam(Base64DecryptUtils.decrypt(new byte[]{}, 118), adWidth + "");
            adConfig2.setParam(Base64DecryptUtils.decrypt(new byte[]{}, 108), adHeight + "");
            adConfig2.setParam(Base64DecryptUtils.decrypt(new byte[]{}, 192), marginLeft + "");
            adConfig2.setParam(Base64DecryptUtils.decrypt(new byte[]{}, 252), marginTop + "");
            return true;
        } catch (Exception e) {
            adConfig2.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 203),
                    HexDecryptUtils.decrypt(new byte[]{}, 14), "", "");
            LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 178),
                    Base64DecryptUtils.decrypt(new byte[]{}, 220) + adConfig2.getAdId()
                    + Base64DecryptUtils.decrypt(new byte[]{}, 97), e);
            return false;
        }
    }


    /**
     * Runs the base release, then recycles and clears adBitmap, so a second call finds it null and
     * skips it.
     */
    @Override
    public void release() {
        LogUtils.verbose(HexDecryptUtils.decrypt(new byte[]{}, 34),
                Base64DecryptUtils.decrypt(new byte[]{}, 129) + adConfig2.getAdId());
        super.release();
        if (adBitmap != null && !adBitmap.isRecycled()) {
            adBitmap.recycle();
            adBitmap = null;
        }
    }

    @Override
    public void refresh() {
        // The layout choice must come first because the inflate below uses layoutRes.
        resolveLayoutRes();
        WindowManager wm = (WindowManager) getContext().getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 40));
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        // Screen pixels read here are the limits isAdLoaded clamps against.
        screenHeight = metrics.heightPixels;

        // Inflating with a null parent drops the root's XML layout params; the params are given
        // when the root is added at the end.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutRes, null);
        closeButton = rootView.findViewById(R.id.gw8);
        adView = (RatioFrameLayout) rootView.findViewById(R.id.n6q);
        logoLayout = rootView.findViewById(R.id.ogd);
        View gotoPermission = rootView.findViewById(R.id.r7u);
        subtitleView = (TextView) rootView.findViewById(R.id.vu5);
        actionView = (TextView) rootView.findViewById(R.id.clx);
        iconView = (ImageView) rootView.findViewById(R.id.tgt);
        titleView = (TextView) rootView.findViewById(R.id.title_text);
        // The binder gets the ids of the ad, logo, title, subtitle and action views. The close id
        // it receives is iconView's id, and only when the template has an icon.
        slotType = new AdViewProvider.AdViewBinder(rootView);
        slotType.setAdViewId(R.id.n6q);
        slotType.setLogoId(R.id.ogd);
        if (iconView != null) {
            slotType.setCloseId(iconView.getId());
        }
        adView.setScreenOrientation(1);
        // Adds these views to position, which also gets actionView further down when the template
        // has one.
        position.add(gotoPermission);
        position.add(adView);

        // 加载图标（如果存在）
        if (iconView != null && !TextUtils.isEmpty(adConfig.getLabel())) {
            // The icon URL comes from getLabel; on success the bitmap is kept in cachedBitmap and
            // shown, while a failure leaves the icon empty.
            loadImage(adConfig.getLabel(), new ImageCache.EventListener() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    if (adConfig2 == null) {
                        LogUtils.verbose(HexDecryptUtils.decrypt(new byte[]{}, 147),
                                Base64DecryptUtils.decrypt(new byte[]{}, 130));
                        return;
                    }
                    cachedBitmap = bitmap;
                    iconView.setImageBitmap(cachedBitmap);
                }

                @Override
                public void onFailure(String url, String errorMessage) {
                }
            });
        }

        // Empty title and action texts are replaced with built-in defaults; an empty description
        // becomes "".
        String title = TextUtils.isEmpty(adConfig.getTitle()) ? HexDecryptUtils.decrypt(new byte[]{}, 45) : adConfig.getTitle();
        String description = TextUtils.isEmpty(adConfig.getDescription()) ? "" : adConfig.getDescription();
        String actionText = TextUtils.isEmpty(adConfig.getSubtitle()) ? HexDecryptUtils.decrypt(new byte[]{}, 6) : adConfig.getSubtitle();

        // 设置标题（如果存在）
        if (titleView != null) {
            titleView.setText(title);
            slotType.setTitleId(titleView.getId());
        }

        // 设置描述，没有描述时使用标题
        if (!TextUtils.isEmpty(description) || !TextUtils.isEmpty(title)) {
            // The subtitle shows the description, or the title when there is no description.
            String des = TextUtils.isEmpty(description) ? title : description;
            if (subtitleView != null) {
                subtitleView.setVisibility(View.VISIBLE);
                subtitleView.setText(des);
                slotType.setSubtitleId(subtitleView.getId());
            }
        }

        if (actionView != null) {
            position.add(actionView);
            actionView.setText(actionText);
            slotType.setActionId(R.id.clx);
        }

        // 初始状态下隐藏关闭按钮
        closeButton.setVisibility(View.INVISIBLE);

        // 绑定点击事件
        bindClickListeners();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        params.gravity = Gravity.CENTER;
        // Adds the freshly inflated root, filling and centered, as a child of this view.
        addView(rootView, params);
    }
}
