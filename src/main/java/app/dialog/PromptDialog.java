/*
 * Builds a prompt dialog that shows an amount, a message line and optional confirm and cancel
 * buttons. The constructor runs init once. init looks up a layout by name at runtime. If that
 * layout exists, it inflates a RelativeLayout and arranges the panel, icon, content blocks and
 * close button by a stored type flag and by screen orientation. It then makes the window
 * transparent and full-size. Otherwise it falls back to a second layout in a centered wrap-content
 * window, where confirm and cancel start hidden. Views found in init are kept in public fields
 * that setTitle, setProgress and the listener setters use later.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yh.tydzz.mi.R;

import java.text.DecimalFormat;

import app.ads.util.LogUtils;
import app.ads.util.SharedPrefsUtils;
import app.ui.DensityUtils;

/**
 * A Dialog whose whole view tree is built in the constructor, so callers only attach listeners,
 * title or progress before showing it.
 */
public class PromptDialog extends Dialog {
    public TextView vPercent;
    public ImageView vProgressIcon;
    public TextView vMoneyNum;
    public View confirmButton;
    public View cancelButton;
    public ImageView iconView;

    public ImageView closeButton;
    /**
     * Read from shared preferences with default 0; only the values 0 and 1 change the order of the
     * two content blocks, and any other value leaves them as the layout placed them.
     */
    public int type;
    /**
     * Holds a view id, not a layout resource, and serves as the anchor for RelativeLayout.BELOW
     * rules.
     */
    public int layoutIdB;
    public int layoutIdA;
    public LinearLayout panelLayout;
    public LinearLayout contentLayoutB;
    public LinearLayout contentLayoutA;

    /**
     * Stays null until a setter runs; the button handlers look it up at click time, so a listener
     * set after construction still takes effect.
     */
    public View.OnClickListener confirmListener = null;
    public View.OnClickListener cancelListener = null;

    public PromptDialog(Context context, int money, String kf) {
        super(context);
        init(context, money, kf);
    }

    /**
     * Both branches fill the same public fields, but each looks up its views by different names,
     * so fields one branch never assigns stay null.
     */
    public void init(Context context, int money, String kf) {
        // getIdentifier returns 0 when no resource matches the name, and that 0 sends init into
        // the fallback layout branch below.
        int layoutId = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 42), HexDecryptUtils.decrypt(new byte[]{}, 249), getContext().getPackageName());
        type = SharedPrefsUtils.getInt(HexDecryptUtils.decrypt(new byte[]{}, 240), Base64DecryptUtils.decrypt(new byte[]{}, 19), 0);
        LogUtils.verbose(HexDecryptUtils.decrypt(new byte[]{}, 199), HexDecryptUtils.decrypt(new byte[]{}, 56) + type + HexDecryptUtils.decrypt(new byte[]{}, 154) + money);
        if (layoutId > 0) {

            RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(layoutId, null);
            // idA is the panel and idB the icon; later rules anchor the icon above idA and the
            // close button right of idB.
            int idA = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 212), Base64DecryptUtils.decrypt(new byte[]{}, 186), getContext().getPackageName());
            int idB = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 243), Base64DecryptUtils.decrypt(new byte[]{}, 129), getContext().getPackageName());
            panelLayout = dialogView.findViewById(idA);
            iconView = dialogView.findViewById(idB);
            messageView = dialogView.findViewById(getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 115), HexDecryptUtils.decrypt(new byte[]{}, 17), getContext().getPackageName()));
            vMoneyNum = dialogView.findViewById(getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 193), Base64DecryptUtils.decrypt(new byte[]{}, 95), getContext().getPackageName()));
            confirmButton = dialogView.findViewById(getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 245), Base64DecryptUtils.decrypt(new byte[]{}, 194), getContext().getPackageName()));
            cancelButton = dialogView.findViewById(getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 229), Base64DecryptUtils.decrypt(new byte[]{}, 202), getContext().getPackageName()));
            closeButton = dialogView.findViewById(getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 229), HexDecryptUtils.decrypt(new byte[]{}, 181), getContext().getPackageName()));
            layoutIdA = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 178), Base64DecryptUtils.decrypt(new byte[]{}, 116), getContext().getPackageName());
            layoutIdB = getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 255), Base64DecryptUtils.decrypt(new byte[]{}, 191), getContext().getPackageName());

            // The crossing is real: contentLayoutB is found by layoutIdA and contentLayoutA by
            // layoutIdB, and the BELOW rules below depend on this pairing.
            contentLayoutB = dialogView.findViewById(layoutIdA);
            contentLayoutA = dialogView.findViewById(layoutIdB);

            // Type 0 puts contentLayoutA below the view with id layoutIdA, which is
            // contentLayoutB. Type 1 puts contentLayoutB below contentLayoutA. New LayoutParams
            // replace any rules from the XML, so each case also sets a 10dp top gap.
            if (type == 0) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.BELOW, layoutIdA);
                lp.topMargin = DensityUtils.dp(context, 10);
                this.contentLayoutA.setLayoutParams(lp);
            }else if(type == 1){
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.BELOW, layoutIdB);
                lp.topMargin = DensityUtils.dp(context, 10);
                this.contentLayoutB.setLayoutParams(lp);
            }

            // money counts hundredths of a unit, for example 1250 becomes 12.5 before formatting,
            // and a suffix string is appended; zero or negative keeps whatever text the layout
            // holds.
            if (money > 0) {
                DecimalFormat decimalFormat = new DecimalFormat(Base64DecryptUtils.decrypt(new byte[]{}, 218));
                if (vMoneyNum != null) {
                    String s = decimalFormat.format(money / 100.0) + HexDecryptUtils.decrypt(new byte[]{}, 67);
                    vMoneyNum.setText(s);
                }
            }
            // The marquee setup needs focus, because a TextView marquee only runs while the view
            // is focused or selected; a repeat limit of -1 makes it loop without end.
            if (kf.length() > 0 && messageView != null) {
                messageView.setText(kf);
                messageView.setHorizontallyScrolling(true);
                messageView.setMarqueeRepeatLimit(-1);
                messageView.setClickable(true);
                messageView.setFocusableInTouchMode(true);
                messageView.requestFocus();
                // Tapping the message asks for focus again, so the marquee restarts after focus
                // has moved to another view.
                messageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        messageView.setClickable(true);
                        messageView.setFocusableInTouchMode(true);
                        messageView.requestFocus();
                    }
                });
            }

            // Closing only dismisses; it does not call cancelListener, so callers cannot tell
            // close from a plain dismiss through that listener.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmListener != null)
                        confirmListener.onClick(v);
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null)
                        cancelListener.onClick(v);
                }
            });

            // Screen size comes in pixels and is compared with values from DensityUtils.dp, and
            // the orientation test below uses only width against height.
            DisplayMetrics dm = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            int buttonSize = DensityUtils.dp(getContext(), 60);
            int maxSize = DensityUtils.dp(getContext(), 350);
            LogUtils.verbose(HexDecryptUtils.decrypt(new byte[]{}, 231), HexDecryptUtils.decrypt(new byte[]{}, 139) + maxSize + Base64DecryptUtils.decrypt(new byte[]{}, 251) + screenWidth + HexDecryptUtils.decrypt(new byte[]{}, 212) + screenHeight);

            //横屏时限制最大尺寸不超过屏幕高度
            if (screenWidth > screenHeight) {
                // In landscape the 350dp cap is lowered to the screen height so the panel fits
                // vertically.
                if (maxSize > screenHeight) {
                    maxSize = screenHeight;
                }

                // Example, if dp gives 3 pixels per dp and the height is 1080: maxSize is 1050 and
                // buttonSize 180, so the panel is 870 wide and 870 minus 30, which is 840, tall.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(maxSize - buttonSize, maxSize - buttonSize - DensityUtils.dp(getContext(), 10));

                // A negative bottom margin of one button size moves the centered panel downward,
                // leaving room above it for the icon.
                lp.bottomMargin = buttonSize * -1;
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);

                panelLayout.setLayoutParams(lp);
                LogUtils.verbose(HexDecryptUtils.decrypt(new byte[]{}, 195), Base64DecryptUtils.decrypt(new byte[]{}, 119) + maxSize);
                LogUtils.verbose(Base64DecryptUtils.decrypt(new byte[]{}, 246), HexDecryptUtils.decrypt(new byte[]{}, 129) + buttonSize);

                // With the same numbers the icon width is 1050 minus 2 times 210, which is 630,
                // and its height is one button size.
                int iconMaxSize = maxSize - DensityUtils.dp(getContext(), 70) * 2;
                lp = new RelativeLayout.LayoutParams(iconMaxSize, buttonSize);
                // The -34dp bottom margin pulls the icon down so it overlaps the top edge of the
                // panel it sits above.
                lp.bottomMargin = DensityUtils.dp(getContext(), -34);
                lp.topMargin = DensityUtils.dp(getContext(), 10);
                lp.addRule(RelativeLayout.ABOVE, idA);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iconView.setLayoutParams(lp);

                int closeButtonSize = DensityUtils.dp(getContext(), 40);
                RelativeLayout.LayoutParams btnCloseParams = new RelativeLayout.LayoutParams(closeButtonSize, closeButtonSize);
                // The close button sits just right of the icon, 10dp to its side and 18dp down.
                // Only landscape replaces its layout params, so portrait keeps the XML placement.
                btnCloseParams.addRule(RelativeLayout.RIGHT_OF, idB);
                btnCloseParams.leftMargin = DensityUtils.dp(getContext(), 10);
                btnCloseParams.topMargin = DensityUtils.dp(getContext(), 18);
                closeButton.setLayoutParams(btnCloseParams);

            } else {
                // In portrait the panel fills the width minus 30dp on each side, and its height is
                // the full 350dp with no cap.
                int left = DensityUtils.dp(getContext(), 30);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        maxSize);

                lp.rightMargin = left;
                lp.leftMargin = left;
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);

                panelLayout.setLayoutParams(lp);

                int left2 = DensityUtils.dp(getContext(), 70);
                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, buttonSize);
                lp.rightMargin = left2;
                lp.leftMargin = left2;
                // The icon is inset 70dp on each side and overlaps the panel top by 22dp.
                lp.bottomMargin = DensityUtils.dp(getContext(), -22);
                lp.addRule(RelativeLayout.ABOVE, idA);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);

                iconView.setLayoutParams(lp);
            }

            //设置窗口无标题，全屏
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.setContentView(dialogView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            Window window = getWindow();
            if (window != null) {
                // Clearing the dim flag and setting dim amount 0 keep the screen behind the
                // full-size transparent window from darkening.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                //添加对话框的View ==> 添加 padding要 调用根视图
                window.getDecorView().setPadding(0, 0, 0, 0);
                //设置window背景色,背景色全透明才能充满全屏，状态栏也不会有其他背景色
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // MATCH_PARENT on the window lets the inflated RelativeLayout span the whole
                // screen, which the centered panel and negative margins rely on.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setDimAmount(0f);
            }
        } else {
            // Fallback path: the window stays centered and wraps its content, since -2 is
            // WRAP_CONTENT.
            String defPkg = context.getPackageName();
            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            layoutParams.width = -2;
            layoutParams.height = -2;
            window.setAttributes(layoutParams);
            int promptLayoutId = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 163), HexDecryptUtils.decrypt(new byte[]{}, 102), defPkg);
            ViewGroup dialogView = (ViewGroup) LayoutInflater.from(context).inflate(promptLayoutId, (ViewGroup) null);
            // Only this view uses a compile-time R id; every other view here is looked up by name
            // at runtime.
            TextView textView = (TextView) dialogView.findViewById(R.id.txt_kfdh);
            textView.setText(HexDecryptUtils.decrypt(new byte[]{}, 163));
            // setContentView must run before the findViewById calls below, because
            // Dialog.findViewById searches the content that has been set.
            setContentView(dialogView);

            int backgroundId = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 214), Base64DecryptUtils.decrypt(new byte[]{}, 35), defPkg);
            // The window background is replaced by a drawable resource found by name.
            getWindow().setBackgroundDrawableResource(backgroundId);

            if (money > 0) {
                DecimalFormat decimalFormat = new DecimalFormat(Base64DecryptUtils.decrypt(new byte[]{}, 141));

                int moneyViewId = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 61), Base64DecryptUtils.decrypt(new byte[]{}, 238), defPkg);
                TextView moneyView = findViewById(moneyViewId);
                if (moneyView != null) {
                    // Same hundredths rule as the first branch, such as 1250 shown as 12.5, but
                    // the suffix is added when the text is set.
                    String s = decimalFormat.format(money / 100.0);
                    moneyView.setText(s + Base64DecryptUtils.decrypt(new byte[]{}, 196));
                }
            }

            // kf goes to a separate view found by name, not to the R.id view whose text was set
            // above, and it gets the same marquee and focus setup.
            if (kf.length() > 0) {
                int kfViewId = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 69), Base64DecryptUtils.decrypt(new byte[]{}, 189), defPkg);
                TextView kfView = findViewById(kfViewId);
                if (kfView != null) {
                    kfView.setHorizontallyScrolling(true);
                    kfView.setMarqueeRepeatLimit(-1);
                    kfView.setClickable(true);
                    kfView.setFocusableInTouchMode(true);
                    kfView.requestFocus();
                    kfView.setText(kf);
                }
            }

            int percentViewId = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 39), Base64DecryptUtils.decrypt(new byte[]{}, 155), defPkg);
            // These two are kept only for setProgress, which makes them visible once a positive
            // progress arrives.
            vPercent = findViewById(percentViewId);
            int progressIconId = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 66), HexDecryptUtils.decrypt(new byte[]{}, 174), defPkg);
            vProgressIcon = findViewById(progressIconId);
            int closeViewId = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 172), Base64DecryptUtils.decrypt(new byte[]{}, 230), defPkg);
            ImageView close = findViewById(closeViewId);
            if (close != null) {
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
            int confirmViewId = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 19), Base64DecryptUtils.decrypt(new byte[]{}, 211), defPkg);
            confirmButton = findViewById(confirmViewId);

            if (confirmButton != null) {
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (confirmListener != null) {
                            confirmListener.onClick(v);
                        }
                    }
                });
                // Confirm starts hidden here, and setConfirmListener with a non-null listener is
                // what shows it.
                confirmButton.setVisibility(View.GONE);
            }
            int cancelViewId = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 175), Base64DecryptUtils.decrypt(new byte[]{}, 90), defPkg);
            cancelButton = findViewById(cancelViewId);
            if (cancelButton != null) {
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cancelListener != null) {
                            cancelListener.onClick(v);
                        }
                    }
                });
                // Cancel starts hidden the same way; it only appears through setCancelListener.
                cancelButton.setVisibility(View.GONE);
            }

            int titleViewId = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 120), HexDecryptUtils.decrypt(new byte[]{}, 223), defPkg);
            // titleView is assigned only in this branch, so with the first layout it stays null.
            titleView = findViewById(titleViewId);
        }
    }


    /**
     * Overrides Dialog.setTitle and writes only into titleView, so the window title is never set.
     * An empty title or a missing view changes nothing.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (title.length() > 0 && titleView != null) titleView.setText(title);
    }

    /**
     * progress is a fraction. For example 0.375 times 100 is 37.5, cut to 37, then wrapped in a
     * prefix and a suffix. Zero or negative values leave the views as they are and never hide
     * them.
     */
    public void setProgress(float progress) {
        if (progress > 0 && vPercent != null) {
            vPercent.setText(HexDecryptUtils.decrypt(new byte[]{}, 133) + ((int) (progress * 100)) + HexDecryptUtils.decrypt(new byte[]{}, 34));
            vPercent.setVisibility(View.VISIBLE);
            vProgressIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * messageView is assigned only in the first layout branch and shows the kf text there.
     */
    public TextView messageView;
    public TextView titleView;

    /**
     * Button visibility follows the listener, null hides and non-null shows. The listener is
     * stored even when the button view was not found.
     */
    public void setConfirmListener(View.OnClickListener confirmListener) {
        if (confirmButton != null) confirmButton.setVisibility(confirmListener == null ? View.GONE : View.VISIBLE);
        this.confirmListener = confirmListener;
    }

    /**
     * Same rule as setConfirmListener: a null listener hides the cancel button, and the click
     * wrapper ignores clicks while the listener is null.
     */
    public void setCancelListener(View.OnClickListener cancelListener) {
        if (cancelButton != null) cancelButton.setVisibility(cancelListener == null ? View.GONE : View.VISIBLE);
        this.cancelListener = cancelListener;
    }
}
