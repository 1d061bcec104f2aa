// Stand-in for the ad SDK's repackaged keyframe animation (Lottie's BaseKeyframeAnimation): a value over progress,
// or the value a callback gives; listeners hear of changes.
package com.xiaomi.ad.mediation.sdk;

import java.util.ArrayList;
import java.util.List;

public class BaseKeyframeAnimation<K, A> {
    public final List<AnimationListener> listeners = new ArrayList<>();
    public A value;
    public ValueCallback<A> valueCallback;
    public float progress;

    public BaseKeyframeAnimation(A value) {
        this.value = value;
    }

    public void addUpdateListener(AnimationListener listener) {
        listeners.add(listener);
    }

    public void setValueCallback(ValueCallback<A> callback) {
        valueCallback = callback;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        for (AnimationListener listener : listeners) {
            listener.onValueChanged();
        }
    }

    public A getValue() {
        return valueCallback != null ? valueCallback.getValue(progress) : value;
    }

    public interface AnimationListener {
        void onValueChanged();
    }
}
