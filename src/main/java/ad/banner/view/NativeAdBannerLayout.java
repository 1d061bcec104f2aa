/*
 * Lays out a banner ad whose parts are placed from a JSON layout description read from the ad
 * config. refresh() creates a root frame holding a media container, a background view and a text
 * view, gives them resource ids and stores an AdViewBinder over them in the inherited slotType
 * field. isAdLoaded() then colors and places those three views, sizes this view to their bounding
 * box, attaches the logo row and registers the views in the inherited position list. refresh()
 * must run before isAdLoaded() and the set*Params methods, because they use the views it creates.
 */
package ad.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yh.tydzz.mi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.util.LogUtils;
import ad.AdData;
import ad.view.listener.AdViewBase;
import ad.AdViewProvider.AdViewBinder;

public class NativeAdBannerLayout extends AdViewBase {

    /**
     * These views stay null until refresh() creates them.
     */
    public TextView textView;
    public FrameLayout imageLayout;
    public View backgroundView;
    public LinearLayout logoLayout;
    public FrameLayout rootLayout;

    public NativeAdBannerLayout(@NonNull Context context, AdData adConfig) {
        super(context, adConfig);
        // Logs the config this layout was built with, at verbose level.
        LogUtils.verbose(Base64DecryptUtils.decrypt(new byte[]{},143),HexDecryptUtils.decrypt(new byte[]{},126)+adConfig);
    }

    @Override
    public void setImageViewParams(Bitmap targetBitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The image gets its own id, separate from the ids the binder uses.
        imageView.setId(R.id.b45);
        imageView.setImageBitmap(targetBitmap);
        FrameLayout.LayoutParams photoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        photoParams.gravity = Gravity.CENTER;
        // The bitmap fills imageLayout, whose size and offset isAdLoaded() sets from the JSON
        // media rectangle. FIT_CENTER keeps the bitmap's aspect ratio inside that box.
        imageLayout.addView(imageView, photoParams);
    }

    @Override
    public void setMediaViewParams(View adView) {
        FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mediaParams.gravity = Gravity.CENTER;
        // The media view fills the same container as a bitmap would.
        imageLayout.addView(adView, mediaParams);
    }

    @Override
    public String getPlacement() {
        return HexDecryptUtils.decrypt(new byte[]{}, 138);
    }

    @Override
    public void refresh() {

        // Each call makes new views and appends a new root, so a second call leaves the earlier
        // root attached.
        imageLayout = new FrameLayout(getContext());
        backgroundView = new View(getContext());
        textView = new TextView(getContext());
        rootLayout = new FrameLayout(getContext());
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Children are added in this order, so the text draws over the background and the
        // background draws over the media. The logo row is attached later, inside imageLayout, by
        // isAdLoaded().
        rootLayout.addView(imageLayout);
        rootLayout.addView(backgroundView);
        rootLayout.addView(textView);
        // The root wraps its content, so its real size comes from the per-child params set in
        // isAdLoaded().
        addView(rootLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageLayout.setId(R.id.n6q);
        backgroundView.setId(R.id.r7u);
        textView.setId(R.id.clx);
        // A color of 0 is fully transparent. These views stay invisible unless the JSON supplies a
        // usable color.
        backgroundView.setBackgroundColor(0);
        textView.setBackgroundColor(0);
        logoLayout.setId(R.id.ogd);
        // The binder gets the same ids set above on the text view, the media container and the
        // logo row.
        AdViewBinder adViewBinder = new AdViewBinder(rootLayout);
        adViewBinder.setTextId(R.id.clx);
        adViewBinder.setMediaId(R.id.n6q);
        adViewBinder.setLogoId(R.id.ogd);
        slotType = adViewBinder;
    }

    @Override
    public boolean isAdLoaded() {
        try {
            String decodedJson = adConfig2.decodeValue(Base64DecryptUtils.decrypt(new byte[]{},151));
            JSONObject jsonObject = new JSONObject(decodedJson);
            LogUtils.verbose(HexDecryptUtils.decrypt(new byte[]{},241),Base64DecryptUtils.decrypt(new byte[]{},4)+decodedJson);
            JSONObject adviewObject = jsonObject.optJSONObject(HexDecryptUtils.decrypt(new byte[]{},228));
            JSONArray dataList = jsonObject.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{},123));
            // All three parts are required. If any is missing, the children keep their default
            // params and only the logo and registration steps below run.
            if (dataList != null && dataList.length() > 0 && adviewObject != null) {

                JSONObject firstObject = dataList.optJSONObject(0);
                JSONObject secondObject = null;
                // The second entry is optional. It supplies the text view's color and rectangle.
                if (dataList.length() > 1) {
                    secondObject = dataList.optJSONObject(1);
                    if (secondObject != null) {
                        String secondColor = secondObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 233));
                        // A color is applied only when it is non-empty and contains the required
                        // substring, and then Color.parseColor turns it into an int.
                        if (!TextUtils.isEmpty(secondColor)&&secondColor.contains(Base64DecryptUtils.decrypt(new byte[]{},66))) {
                            textView.setBackgroundColor(Color.parseColor(secondColor));
                        }
                    }
                }

                String colorHex = firstObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 224));
                if (!TextUtils.isEmpty(colorHex)&&colorHex.contains(Base64DecryptUtils.decrypt(new byte[]{},243))) {
                    backgroundView.setBackgroundColor(Color.parseColor(colorHex));
                }

                // optInt gives 0 for missing or non-numeric keys, so an absent coordinate puts the
                // rectangle at the origin or gives it zero size.
                int backX = firstObject.optInt(Base64DecryptUtils.decrypt(new byte[]{},11));
                int backY = firstObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 91));
                int backWidth = firstObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 53));
                int backHeight = firstObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 195));
                int backgroundRight = backWidth + backX;
                int backgroundBottom = backHeight + backY;

                int accessorRight;
                int accessorBottom;
                int accessorXX;
                int accessorYY;
                int accessorWidth;
                int accessorHeight;
                if (secondObject != null) {
                    accessorXX = secondObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 253));
                    accessorYY = secondObject.optInt(Base64DecryptUtils.decrypt(new byte[]{},139));
                    accessorWidth = secondObject.optInt(Base64DecryptUtils.decrypt(new byte[]{},78));
                    accessorHeight = secondObject.optInt(Base64DecryptUtils.decrypt(new byte[]{},101));
                    accessorRight = accessorXX + accessorWidth;
                    accessorBottom = accessorYY + accessorHeight;
                } else {
                    // Without a second entry, the text view takes exactly the background's
                    // rectangle.
                    accessorXX = backX;
                    accessorYY = backY;
                    accessorWidth = backWidth;
                    accessorHeight = backHeight;
                    accessorRight = backgroundRight;
                    accessorBottom = backgroundBottom;
                }

                int adX = adviewObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 221));
                int adY = adviewObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 181));
                int adWidth = adviewObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 174));
                int adHeight = adviewObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 157));

                // The view covers the bounding box of the background, text and media rectangles
                int cameraRight = adX + adWidth;
                int cameraBottom = adY + adHeight;
                // Example: background (10,20) 100x50, text (0,60) 80x30 and media (30,0) 60x40
                // give xx=0 and yy=0. Width is max(110,80,90)=110 and height is max(70,90,40)=90.
                int xx = Math.min(Math.min(backX, accessorXX), adX);
                int yy = Math.min(Math.min(backY, accessorYY), adY);
                int width = Math.max(backgroundRight, Math.max(accessorRight, cameraRight)) - xx;
                int height = Math.max(backgroundBottom, Math.max(accessorBottom, cameraBottom)) - yy;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
                // The margins offset this view to the box's top-left corner, so each child below
                // is placed relative to (xx, yy).
                layoutParams.topMargin = yy;
                layoutParams.leftMargin = xx;
                setLayoutParams(layoutParams);
                FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(backWidth, backHeight);
                // In the example the background lands at top 20, left 10, the text at top 60, left
                // 0, and the media at top 0, left 30.
                viewParams.topMargin = backY - yy;
                viewParams.leftMargin = backX - xx;
                backgroundView.setLayoutParams(viewParams);
                FrameLayout.LayoutParams secParams = new FrameLayout.LayoutParams(accessorWidth, accessorHeight);
                secParams.topMargin = accessorYY - yy;
                secParams.leftMargin = accessorXX - xx;
                textView.setLayoutParams(secParams);
                FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(adWidth, adHeight);
                imageLayoutParams.topMargin = adY - yy;
                imageLayoutParams.leftMargin = adX - xx;
                imageLayout.setLayoutParams(imageLayoutParams);

            }
        } catch (JSONException e) {
            // Only JSONException is caught here. After it, the steps below still run.
            e.printStackTrace();
        }

        // This runs whether or not the JSON was applied. It pins the logo row to the bottom-right
        // of the media container.
        FrameLayout.LayoutParams bottomRightParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        bottomRightParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        imageLayout.addView(logoLayout, bottomRightParams);
        // The inherited setGGLogo gets the row after it is attached.
        setGGLogo(logoLayout);

        // The views are registered in the inherited position list in this order: background,
        // media, text.
        position.add(backgroundView);
        position.add(imageLayout);
        position.add(textView);
        // Returns true on every path, even when the JSON was missing or did not parse.
        return true;
    }
}
