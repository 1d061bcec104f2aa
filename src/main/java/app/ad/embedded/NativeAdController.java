/*
 * Tracks native ads by callback id in two sparse arrays, one for ad data and one for built views,
 * and turns a dispatched ad into a view. dispatchNativeAd gets a data holder from the event
 * manager, picks a view class from the ad format and ad type, and schedules show 200 ms later.
 * show attaches a close listener, stores the view under the id and binds a click host. The close
 * listener, the close methods and removeNativeData undo these entries. The splash countdown view
 * is held apart in its own field. A single lazily created instance is shared.
 */
package app.ad.embedded;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.redirect.RedirectActivity;

import java.util.List;

import ad.adapter.base.AdCallback;
import ad.adapter.base.AdHost;
import ad.sdk.core.adapter.ActivityEventHandler;
import ad.AdData;
import ad.view.listener.AdViewProvider;
import ad.view.listener.OnCloseListener;
import ad.sdk.banner.view.style.AdBannerView;
import ad.banner.view.widget.template.AdContainerView;
import ad.sdk.core.nativead.template.AdTemplateView;
import ad.sdk.ads.view.banner.CountdownCallback;
import ad.banner.view.DualCardView;
import ad.banner.view.NativeAdBannerLayout;
import ad.banner.view.NativeAdMediaLayout;
import ad.banner.view.NativeAdView;
import ad.banner.view.NativeAdView2;
import ad.sdk.ui.view.banner.NativeBannerView;
import ad.banner.view.SplashNativeAdView;
import app.bootstrap.MainController;
import app.ads.util.LogUtils;
import app.ads.util.ThreadUtils;

public class NativeAdController {

	/**
	 * Shared instance, set on the first getInstance call.
	 */
	public static NativeAdController instance;

	/**
	 * Synchronized so that callers racing on the first call all get one instance.
	 */
	public static synchronized NativeAdController getInstance() {
		if (instance == null) {
			instance = new NativeAdController();
		}
		return instance;
	}

	/** Whether the native material of the ad is there to show. */
	public boolean isReady(AdCallback callback) {
		// True only when data has been stored under the callback's id; ids below zero are never
		// stored, so they always give false.
		return callback != null && getNativeDataById(callback.getId()) != null;
	}

	/** Pings an ad event's tracking address. */
	public void report(final String url) {
		// Null or empty addresses return at once, with no network work.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// The request runs on the task executor, so the caller is not blocked. Each report builds
		// its own OkHttpClient, closes the response without reading it, and logs any failure
		// instead of throwing.
		app.task.TaskExecutor.getInstance().post(new Runnable() {
			@Override
			public void run() {
				try {
					new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute().close();
				} catch (Exception e) {
					LogUtils.error(TAG, url, e);
				}
			}
		});
	}

	/**
	 * Current splash countdown view. showNatSplash replaces it, and the close listener clears it
	 * for callbacks whose id is -1.
	 */
	private CountdownCallback nativeSplashView;

	public String TAG = Base64DecryptUtils.decrypt(new byte[] {}, 237);

	/**
	 * Ad data keyed by callback id. putNativeData stores only non-negative ids and keeps the first
	 * entry for an id.
	 */
	private SparseArray<AdData> nativeDataArray = new SparseArray();

	/**
	 * Shown views keyed by callback id; a later put for the same id replaces the earlier view.
	 */
	private SparseArray<AdViewProvider> nativeViewArray = new SparseArray();

	private AdViewProvider getMsgViewByOpentype(Context application, List<AdCallback> callbacks,List<AdData> sdkHolders) {

		for (int i = 0; i < callbacks.size(); i++) {
			AdCallback callback = callbacks.get(i);
			if (!callback.getAdType().equals(Base64DecryptUtils.decrypt(new byte[] {}, 237)))
				return null;
		}
		return null;
	}

	/**
	 * The ad type picks the view class and, for two types, the view type narrows it. For example,
	 * under the third type, view type 5 gives NativeAdView, 6 to 8 give AdBannerView, and 4 or 9
	 * give NativeBannerView. For the last type no view is built: it starts RedirectActivity with
	 * the callback id and returns null. NEW_TASK is set because the context may be the
	 * application, not an activity.
	 */
	private AdViewProvider getMsgViewByOpentype(Context application, AdCallback callback, AdData sdkHolder)

	{
		AdViewProvider rootView = null;

		String adPlat = callback.getAdType();
		int adGravity = callback.getViewType();
		// the view class is picked by the ad type, then by the view type
		if (adPlat.equals(HexDecryptUtils.decrypt(new byte[] {}, 167))) {
			rootView = new NativeAdMediaLayout(application, sdkHolder);
		} else if (adPlat.equals(Base64DecryptUtils.decrypt(new byte[] {}, 247))) {
			rootView = new NativeAdView2(application, sdkHolder);
		} else if (adPlat.equals(HexDecryptUtils.decrypt(new byte[] {}, 70))) {
			switch (adGravity) {
			case 5:
				rootView = new NativeAdView(application, sdkHolder);
				break;
			default:
				rootView = adGravity > 5 && adGravity < 9 ? new AdBannerView(application, sdkHolder)
						: new NativeBannerView(application, sdkHolder);
				break;
			}
		} else if (adPlat.equals(Base64DecryptUtils.decrypt(new byte[] {}, 66))) {
			// View types 16 to 18 share the container view; 27 depends on how many ads the manager
			// holds for a unit id read from the callback's extras.
			switch (adGravity) {
			case 17:
			case 18:
			case 16:
				rootView = new AdContainerView(application, sdkHolder);
				break;
			case 27:
				String unitId=callback.getExtra(HexDecryptUtils.decrypt(new byte[] {}, 164));
				List<AdCallback> list = ActivityEventHandler.getManager().queryAds(unitId);
				// Two ads and a non-empty unit id give a DualCardView built from the unit id, not
				// the holder. Fewer than two give a single template view. More than two, or two
				// with an empty unit id, leave the view null.
				if(!TextUtils.isEmpty(unitId) && list.size()==2) {
					rootView = new DualCardView(application, unitId);
				}else if(list!=null && list.size()<2) {//不足2个显示单个卡片
					rootView = new AdTemplateView(application, sdkHolder);
				}
				break;
			default:
				rootView = new AdTemplateView(application, sdkHolder);
				break;
			}
		} else if (adPlat.equals(Base64DecryptUtils.decrypt(new byte[] {}, 74))) {
			rootView = new CountdownCallback(application, sdkHolder);
		} else if (adPlat.equals(Base64DecryptUtils.decrypt(new byte[] {}, 73))) {
			Intent intent = new Intent(application, RedirectActivity.class);
			intent.putExtra(Base64DecryptUtils.decrypt(new byte[] {}, 55), callback.getId());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			application.startActivity(intent);
		}
		return rootView;
	}

	private void show(final AdCallback callback, final AdHost callback2ActionListener,
			final AdViewProvider baseNativeAdView) {
		// On close, a real id drops both the stored view and the stored data; id -1 clears only
		// the splash field.
		baseNativeAdView.setOnCloseListener(new OnCloseListener() {
			@Override
			public void onClose() {
				if (callback.getId() != -1) {
					removeBaseNativeView(callback.getId());
					removeNativeData(callback.getId());
				} else
					{
					nativeSplashView = null;
				}
			}
		});
		// 保存广告视图
		putBaseNativeView(callback.getId(), baseNativeAdView);

		// A supplied host is bound as given; otherwise the manager builds a click handler from the
		// callback.
		if (callback2ActionListener != null) {
			baseNativeAdView.bindAd(callback2ActionListener);
		} else {
			baseNativeAdView.bindAd(ActivityEventHandler.getManager().createClickHandler(callback));
		}

	}

	/**
	 * Merges the new callback into the stored one with the same id and releases its view, but
	 * leaves both arrays as they are. Returns false on every path.
	 */
	public boolean closeEmbeddedAd(AdCallback callback) {
		AdCallback oldCallback = ActivityEventHandler.getManager().getAdInfoById(callback.getId());

		if (oldCallback != null) {
			oldCallback.merge(callback);

			AdViewProvider adView = nativeViewArray.get(callback.getId());

			if (adView != null) {
				adView.release();
			}
		}
		return false;
	}

	/**
	 * Walks the stored data through each entry's parent callback. It closes the first ad whose
	 * unit id matches and that has a view, then stops, so one call closes at most one ad.
	 * Exceptions are logged and not rethrown.
	 */
	public void closeNativeAD(String adUnitId) {
		try {
			for (int i = 0; i < nativeDataArray.size(); i++) {
				AdCallback callback = nativeDataArray.valueAt(i).getParent();

				LogUtils.debug(HexDecryptUtils.decrypt(new byte[] {}, 29), HexDecryptUtils.decrypt(new byte[] {}, 148)+
						callback.getUnitId());

				if ((TextUtils.equals(callback.getUnitId(), adUnitId))
						&& (nativeViewArray.get(callback.getId()) != null)) {
					LogUtils.verbose(
							Base64DecryptUtils.decrypt(new byte[] {}, 176),
							HexDecryptUtils.decrypt(new byte[] {}, 200) + callback.getId());

					closeNativeAdById(callback.getId());

					break;
				}
			}
		}

		catch (Exception e)
		{
			LogUtils.error(HexDecryptUtils.decrypt(new byte[] {}, 160),
					Base64DecryptUtils.decrypt(new byte[] {}, 25), e);
			}
	}

	/**
	 * Only releases the view; the array entries stay until removed through removeBaseNativeView
	 * and removeNativeData, as the close listener in show does.
	 */
	public void closeNativeAdById(int id) {
		AdViewProvider nativeView = getBaseNativeViewById(id);

		if (nativeView != null)
			nativeView.release();
	}

	/**
	 * Returns false when the manager gives no data holder.
	 */
	public boolean dispatchNativeAd(final AdCallback callback, final AdHost callback2ActionListener) {
		final AdData sdkHolder;
		LogUtils.warn(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 52)+callback.getId());

		String adFormat = callback.getAdFormat();

		sdkHolder = ActivityEventHandler.getManager().createAdHolder(callback);

		Application application = MainController.getInstance2().getApplication();
		String adUnitId = callback.getSourceId();

		if (sdkHolder == null) {
			LogUtils.warn(TAG, HexDecryptUtils.decrypt(new byte[] {}, 2));

			return false;
		}

		AdViewProvider view = null;

		// One format always gets a countdown view. A second format sends one ad type through the
		// view picker; other types get a splash view, with one extra copied to another key before
		// it is built and a further extra set after.
		if (adFormat.equals(Base64DecryptUtils.decrypt(new byte[] {}, 220))) {
			view = new CountdownCallback(application, sdkHolder);
		} else if (adFormat.equals(HexDecryptUtils.decrypt(new byte[] {}, 231))) {
			if (callback.getAdType().equals(Base64DecryptUtils.decrypt(new byte[] {}, 154))) {
				view = getMsgViewByOpentype(application, callback, sdkHolder);
			} else {
				callback.putExtra(HexDecryptUtils.decrypt(new byte[] {}, 82),
						callback.getExtra(Base64DecryptUtils.decrypt(new byte[] {}, 140)));
				view = new SplashNativeAdView(application, sdkHolder);
				callback.putExtra(Base64DecryptUtils.decrypt(new byte[] {}, 239),
						Base64DecryptUtils.decrypt(new byte[] {}, 49));
			}
		} else if (adFormat.equals(Base64DecryptUtils.decrypt(new byte[] {}, 62))) {
			view = getMsgViewByOpentype(application, callback, sdkHolder);
			// For one ad type a null view counts as handled and returns true, with no failure
			// report.
			if(view==null && HexDecryptUtils.decrypt(new byte[] {}, 67).equals(callback.getAdType()))
				return true;
		} else {
			// Any other format is reported and logged with the source id, its stored data is
			// dropped, and false is returned.
			callback.reportEvent(Base64DecryptUtils.decrypt(new byte[] {}, 121),
					HexDecryptUtils.decrypt(new byte[] {}, 126)+
							adUnitId);

			LogUtils.warn(TAG, HexDecryptUtils.decrypt(new byte[] {}, 167)+
					adUnitId);

			removeNativeData(callback.getId());

			return false;
		}

		// No view means a failure report, dropping the stored data and returning false.
		if (view == null) {
			callback.reportEvent(Base64DecryptUtils.decrypt(new byte[] {}, 122),
					HexDecryptUtils.decrypt(new byte[] {}, 77));

			LogUtils.warn(TAG, HexDecryptUtils.decrypt(new byte[] {}, 125));

			removeNativeData(callback.getId());

			return false;
		}
		final AdViewProvider view2ShowView = view;
		// show runs 200 ms later through ThreadUtils, so true is returned before the view is
		// bound.
		ThreadUtils.postDelayed2(new Runnable() {
			@Override
			public void run() {
				NativeAdController.this.show(callback, callback2ActionListener, view2ShowView);
				}
			}, 200L);

		return true;
	}

	/**
	 * Only event 1 is handled, as a click on the view stored under the id; other events and the
	 * object argument are ignored.
	 */
	public void eventCallBack(int id, int event, Object object) {
		AdViewProvider nativeView = nativeViewArray.get(id);
		if (event == 1)
			nativeView.onClick();
	}

	public AdViewProvider getBaseNativeViewById(int id) {
		// Negative ids always return null, matching how put skips them.
		if (id >= 0)
			return nativeViewArray.get(id);

		return null;
	}

	public Object getNativeDataById(int id) {
		if (id >= 0)
			return nativeDataArray.get(id);

		return null;
	}

	/**
	 * Wraps the holder in a banner layout and shows it under its parent callback. Any Throwable is
	 * printed and gives false.
	 */
	public boolean openEmbeddedAd(AdData fbHolder, AdHost callback2ActionListener) {
		try {
			AdCallback callback = fbHolder.getParent();

			Context app = MainController.getInstance2().getApplication();
			AdViewProvider nativeAdView = null;

			nativeAdView = new NativeAdBannerLayout(app, fbHolder);

			show(callback, callback2ActionListener, nativeAdView);

			return true;
		} catch (Throwable e) {
			e.printStackTrace();
			}
		return false;
	}

	public void putBaseNativeView(int activityId, AdViewProvider baseNativeAdView) {
		if (activityId >= 0)
			nativeViewArray.put(activityId, baseNativeAdView);
	}

	public void putNativeData(int activityId, Object sdkHolder) {
		// A second call for an id already stored is ignored, so the first data stays. The value is
		// cast to AdData.
		if ((activityId >= 0) && (nativeDataArray.get(activityId) == null))
			nativeDataArray.put(activityId, (AdData) sdkHolder);
	}

	public void removeBaseNativeView(int id) {
		if (id >= 0)
			nativeViewArray.remove(id);
	}

	/**
	 * Logs the array size before and after removal. An id with no stored data is only logged.
	 */
	public void removeNativeData(int id) {
		LogUtils.debug(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 193));

		if (nativeDataArray.get(id) != null) {
			LogUtils.debug(TAG,
					HexDecryptUtils.decrypt(new byte[] {}, 24)+ id + HexDecryptUtils.decrypt(new byte[] {}, 150) + nativeDataArray.size());

			nativeDataArray.remove(id);
			LogUtils.debug(TAG, Base64DecryptUtils.decrypt(new byte[] {}, 204)
					+ nativeDataArray.size());
		} else {
			LogUtils.debug(TAG, HexDecryptUtils.decrypt(new byte[] {}, 56)+ id);
		}
	}

	public void showNatSplash(final AdData sdkHolder) {
		// Releases the previous splash view, so at most one is live. The field is set before show,
		// which lets the close listener for id -1 clear it.
		if (nativeSplashView != null) {
			nativeSplashView.release();
			}

		final AdCallback callback = sdkHolder.getParent();

		nativeSplashView = new CountdownCallback(MainController.getInstance2().getApplication(),
				sdkHolder);

		ActivityEventHandler manager = ActivityEventHandler.getManager();

		show(callback, manager.createClickHandler(callback), nativeSplashView);
	}

	}
