/*
 * Builds a full-screen, transparent dialog from a layout resource found by name at runtime. It
 * wires a close cross, a cancel button and a confirm button to listeners supplied by the caller.
 * The constructor calls initViews, which finds and arranges every view: a stored layout mode
 * decides which of two panels sits below the other, and the screen orientation sets the sizes of
 * the container and the header image. Setters called after construction only change listeners and
 * button visibility.
 */
package app.dialog;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ui.DensityUtils;
import app.ads.util.SharedPrefsUtils;
import app.ads.util.LogUtils;

public class PopupDialog extends Dialog {

    /**
     * Centered box whose size initViews sets for each orientation; the header image is laid out
     * above it by id.
     */
    public LinearLayout container;


    public ImageView contentImage;
    public ImageView closeButton;
    public View cancelButton;
    public View confirmButton;


    /**
     * closeListener is filled by setCancelListener and run by the close cross; cancelListener is
     * filled by setCloseListener and run by the cancel button.
     */
    public View.OnClickListener closeListener = null;
    public View.OnClickListener confirmListener = null;
    public View.OnClickListener cancelListener = null;

    public LinearLayout primaryPanel;
    public LinearLayout secondaryPanel;

    /**
     * These ids are kept because the stacking rules in initViews point to the panels by id.
     */
    public int primaryPanelId;
    public int secondaryPanelId;

    /**
     * Read from shared preferences with a default of 0. The values 0 and 1 each choose a panel
     * order; any other value keeps the layout file's arrangement.
     */
    public int layoutMode;


    /**
     * The whole view tree is built here, so every view field is set before show or any setter is
     * called.
     */
    public PopupDialog(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * The click handlers call these static accessors when a click happens, so listeners set after
     * construction still take effect.
     */
    public static View.OnClickListener getCloseListener(PopupDialog dialog) {
        return dialog.cancelListener;
    }

    public static View.OnClickListener getCancelListener(PopupDialog dialog) {
        return dialog.closeListener;
    }

    public static View.OnClickListener getConfirmListener(PopupDialog dialog) {
        return dialog.confirmListener;
    }


    /**
     * A null listener hides the cancel button with GONE, so it takes no space, and a non-null
     * listener shows it; the listener is stored in cancelListener.
     */
    public void setCloseListener(View.OnClickListener closeListener) {
        int vis = closeListener == null ? View.GONE : View.VISIBLE;
        cancelButton.setVisibility(vis);
        this.cancelListener = closeListener;
    }

    /**
     * The confirm button's visibility follows the listener the same way: GONE for null, VISIBLE
     * otherwise.
     */
    public void setConfirmListener(View.OnClickListener confirmListener) {
        int vis = confirmListener == null ? View.GONE : View.VISIBLE;
        confirmButton.setVisibility(vis);
        this.confirmListener = confirmListener;
    }

    /**
     * Changes no visibility, so the close cross stays shown and still dismisses the dialog when
     * this listener is null.
     */
    public void setCancelListener(View.OnClickListener cancelListener) {
        this.closeListener = cancelListener;
    }

    public void initViews(Context context) {
        // Looks up the layout resource by name in the app's own package at runtime rather than
        // through R constants.
        int viewId = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 84), HexDecryptUtils.decrypt(new byte[]{}, 124), context.getPackageName());
        layoutMode = SharedPrefsUtils.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 69), Base64DecryptUtils.decrypt(new byte[]{}, 75), 0);


        if (-1 != viewId) {
            // Inflated without a parent, so the root's own layout params are dropped and the
            // FrameLayout params given to setContentView apply instead.
            RelativeLayout contentView = (RelativeLayout) LayoutInflater.from(context).inflate(viewId, null);

            // Each child id is found by name the same way; containerId and contentImageId stay as
            // locals because later rules anchor views to them.
            int containerId = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 127), Base64DecryptUtils.decrypt(new byte[]{}, 233), context.getPackageName());
            int contentImageId = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 95), HexDecryptUtils.decrypt(new byte[]{}, 117), context.getPackageName());
            int cancelButtonId = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 157), HexDecryptUtils.decrypt(new byte[]{}, 242), context.getPackageName());
            int confirmButtonId = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 10), HexDecryptUtils.decrypt(new byte[]{}, 152), context.getPackageName());
            int closeButtonId = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 160), Base64DecryptUtils.decrypt(new byte[]{}, 197), context.getPackageName());


            container = contentView.findViewById(containerId);
            contentImage = contentView.findViewById(contentImageId);
            cancelButton = contentView.findViewById(cancelButtonId);
            confirmButton = contentView.findViewById(confirmButtonId);
            closeButton = contentView.findViewById(closeButtonId);


            primaryPanelId = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 49), Base64DecryptUtils.decrypt(new byte[]{}, 136), getContext().getPackageName());
            secondaryPanelId = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 171), HexDecryptUtils.decrypt(new byte[]{}, 35), getContext().getPackageName());
            // secondaryPanel comes from primaryPanelId and primaryPanel from secondaryPanelId, so
            // in the branches below each field holds the view behind the other id.
            secondaryPanel = contentView.findViewById(primaryPanelId);
            primaryPanel = contentView.findViewById(secondaryPanelId);


            // The layout mode decides which of the two panels is placed below the other
            if (layoutMode == 0) {
                // Mode 0 gives primaryPanel new params that place it 20dp below the view with
                // primaryPanelId, which is secondaryPanel; new params replace any rules the layout
                // file set on that view.
                RelativeLayout.LayoutParams secondaryPanelLayoutParams = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);


                secondaryPanelLayoutParams.addRule(RelativeLayout.BELOW, primaryPanelId);
                secondaryPanelLayoutParams.topMargin = DensityUtils.dp2px(context, 20);
                primaryPanel.setLayoutParams(secondaryPanelLayoutParams);
            } else if (layoutMode == 1) {
                // Mode 1 reverses that order: secondaryPanel goes 20dp below the view with
                // secondaryPanelId, which is primaryPanel.
                RelativeLayout.LayoutParams secondaryPanelLayoutParams = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);


                secondaryPanelLayoutParams.addRule(RelativeLayout.BELOW, secondaryPanelId);
                secondaryPanelLayoutParams.topMargin = DensityUtils.dp2px(context, 20);
                secondaryPanel.setLayoutParams(secondaryPanelLayoutParams);
            }


            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Fades the cross from transparent to opaque over 300 ms; dismiss is called at
                    // once rather than when the animation ends.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f);
                    animator.setDuration(300);
                    animator.start();


                    // Runs the listener from setCancelListener if there is one, then dismisses the
                    // dialog in every case.
                    if (null != getCancelListener(PopupDialog.this)) {
                        getCancelListener(PopupDialog.this).onClick(v);
                    }
                    PopupDialog.this.dismiss();
                }
            });
            // The cancel and confirm handlers only forward the click and never dismiss, so their
            // listeners must call dismiss if the dialog should close.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != getCloseListener(PopupDialog.this)) {
                        getCloseListener(PopupDialog.this).onClick(view);
                    }
                }
            });
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != getConfirmListener(PopupDialog.this)) {
                        getConfirmListener(PopupDialog.this).onClick(view);
                    }
                }
            });


            DisplayMetrics metrics = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;


            // Header image height is 60dp and container base height is 340dp; at density 2.0 these
            // are 120px and 680px.
            int headerSize = DensityUtils.dp2px(context, 60);
            int containerHeight = DensityUtils.dp2px(context, 340);
            String info = HexDecryptUtils.decrypt(new byte[]{}, 194) + containerHeight + Base64DecryptUtils.decrypt(new byte[]{}, 241) + screenWidth + HexDecryptUtils.decrypt(new byte[]{}, 172) + screenHeight;
            LogUtils.verbose(HexDecryptUtils.decrypt(new byte[]{}, 47), info);


            // Landscape example at density 2.0 on a 1920x1080 screen: containerHeight stays 680,
            // so the container is 560 wide and 540 tall (680-120-20), with a bottom margin of
            // -120. On a 1280x600 screen containerHeight is capped at 600, giving 480 by 460.
            if (screenWidth > screenHeight) {
                // Landscape: the container is sized from the smaller of its default height and the screen height
                containerHeight = containerHeight > screenHeight ? screenHeight : containerHeight;
                RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(containerHeight - headerSize, containerHeight - headerSize - DensityUtils.dp2px(context, 10));
                containerLayoutParams.bottomMargin = -1 * headerSize;
                containerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                container.setLayoutParams(containerLayoutParams);


                String info2 = HexDecryptUtils.decrypt(new byte[]{}, 197) + containerHeight;
                LogUtils.verbose(HexDecryptUtils.decrypt(new byte[]{}, 150), info2);


                String info3 = HexDecryptUtils.decrypt(new byte[]{}, 68) + headerSize;
                LogUtils.verbose(HexDecryptUtils.decrypt(new byte[]{}, 95), info3);


                // Image width is containerHeight minus 140dp, for example 680-280=400px at density
                // 2.0. The -34dp bottom margin pulls the image down into the container's top edge.
                int imgMargin = DensityUtils.dp2px(context, 70);
                RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(containerHeight - imgMargin * 2, headerSize);
                imageLayoutParams.bottomMargin = DensityUtils.dp2px(context, -34);
                imageLayoutParams.topMargin = DensityUtils.dp2px(context, 10);
                imageLayoutParams.addRule(RelativeLayout.ABOVE, containerId);
                imageLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                contentImage.setLayoutParams(imageLayoutParams);


                // The cross is a 40dp square placed to the right of the header image, shifted 10dp
                // right and 18dp down.
                int widthR = DensityUtils.dp2px(context, 40);
                RelativeLayout.LayoutParams crossLayoutParams = new RelativeLayout.LayoutParams(widthR, widthR);
                crossLayoutParams.addRule(RelativeLayout.RIGHT_OF, contentImageId);
                crossLayoutParams.leftMargin = DensityUtils.dp2px(context, 10);
                crossLayoutParams.topMargin = DensityUtils.dp2px(context, 18);
                closeButton.setLayoutParams(crossLayoutParams);
            } else {
                // Portrait: the container fills the width less 30dp on each side at the fixed
                // 340dp height. The image fills the width less 70dp on each side, and its -22dp
                // bottom margin pulls it down over the container.
                int widthMargin = DensityUtils.dp2px(context, 30);
                RelativeLayout.LayoutParams objLayoutParams = new RelativeLayout.LayoutParams(MATCH_PARENT, containerHeight);
                objLayoutParams.rightMargin = widthMargin;
                objLayoutParams.leftMargin = widthMargin;
                objLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                container.setLayoutParams(objLayoutParams);


                int imageMargin = DensityUtils.dp2px(context, 70);
                RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(MATCH_PARENT, headerSize);
                imageLayoutParams.rightMargin = imageMargin;
                imageLayoutParams.leftMargin = imageMargin;
                imageLayoutParams.bottomMargin = DensityUtils.dp2px(context, -22);
                imageLayoutParams.addRule(RelativeLayout.ABOVE, containerId);
                imageLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                contentImage.setLayoutParams(imageLayoutParams);
            }


            // Android requires requestWindowFeature before setContentView and throws otherwise;
            // both run only after all layout params are set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(contentView, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));


            Window window = getWindow();
            if (null != window) {
                // Turning off dimming, zeroing the decor padding, using a transparent background
                // and a MATCH_PARENT (-1) size make the window cover the screen, so only the
                // inflated layout shows.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.getDecorView().setPadding(0, 0, 0, 0);


                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setLayout(-1, -1);
                window.setDimAmount(0);
            }
        }

    }
}
