/*
 * Writes messages to the Android log at error, debug, info or warning level through static
 * helpers, each building the text from a fixed prefix, the component name, a separator and the
 * message, under a tag returned by the decrypt utilities. printError passes a null cause to
 * printErrorWithCause, so both share one format. The Simple instance methods forward to their
 * WithCause counterparts with a null cause.
 */
package com.cyretro.unity;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class Logger2 {

    /**
     * The Throwable is passed to Log.e as its third argument, so its stack trace is added to the
     * entry; a null cause logs only the text.
     */
    public static void printErrorWithCause(String componentName, String errorMessage, Throwable cause) {
        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 234), Base64DecryptUtils.decrypt(new byte[]{}, 37)
                + componentName + HexDecryptUtils.decrypt(new byte[]{}, 105) + errorMessage, cause);
    }

    public static void printError(String componentName, String errorMessage) {
        printErrorWithCause(componentName, errorMessage, null);
    }

    /**
     * Despite its parameter name, errorMessage is the text logged at debug level here, and at info
     * and warning level below.
     */
    public static void printDebug(String componentName, String errorMessage) {
        Log.d(HexDecryptUtils.decrypt(new byte[]{}, 30), Base64DecryptUtils.decrypt(new byte[]{}, 14)
                + componentName + HexDecryptUtils.decrypt(new byte[]{}, 73) + errorMessage);
    }

    public static void printInfo(String componentName, String errorMessage) {
        Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 155), HexDecryptUtils.decrypt(new byte[]{}, 45)
                + componentName + Base64DecryptUtils.decrypt(new byte[]{}, 209) + errorMessage);
    }

    public static void printWarn(String componentName, String errorMessage) {
        Log.w(Base64DecryptUtils.decrypt(new byte[]{}, 246), HexDecryptUtils.decrypt(new byte[]{}, 120)
                + componentName + Base64DecryptUtils.decrypt(new byte[]{}, 164) + errorMessage);
    }

    // The instance logging methods below do nothing.
    private void logTrace(String componentName, String errorMessage) {
    }

    public void logVerbose(String componentName, String errorMessage) {
    }

    public void logVerboseWithCause(String componentName, String errorMessage, Throwable cause) {
    }

    public void logDebug(String componentName, String errorMessage) {
    }

    public void logDebugWithCause(String componentName, String errorMessage, Throwable cause) {
    }

    public void logInfo(String componentName, String errorMessage) {
    }

    /**
     * Forwards with a null cause, so this has the same effect as logVerboseWithCause.
     */
    public void logVerboseSimple(String componentName, String errorMessage) {
        logVerboseWithCause(componentName, errorMessage, null);
    }

    public void logDebugSimple(String componentName, String errorMessage) {
        logDebugWithCause(componentName, errorMessage, null);
    }
}
