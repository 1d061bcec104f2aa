/*
 * Splits a count of seconds into hours, minutes and seconds and joins them with fixed separator
 * strings.
 */
package app.worker;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class DurationFormatter {

    /**
     * 将时长格式化为字符串（时、分、秒）
     *
     * @param allSeconds 总时长，单位为秒
     * @return 格式化后的字符串
     */
    public static String formatDuration(int allSeconds) {
        int subSeconds = 0;
        int totalMinutes = 0;
        int totalHour = 0;
        // Computed before branching but only read when at least one hour is present.
        int leftSz = allSeconds % 3600;
        // Below one hour, all seconds go to minutes and seconds. Otherwise the remainder after
        // whole hours is split. For example, 3725 gives 1 hour with 125 left over, so 2 minutes
        // and 5 seconds.
        if (allSeconds >= 3600) {
            totalHour = (allSeconds / 3600);
            if (leftSz == 0) {
                // 整点，分和秒均为0
            } else if (leftSz >= 60) {
                totalMinutes = (int) (leftSz / 60);
                subSeconds = leftSz % 60;
                if (subSeconds == 0)
                    subSeconds = 0;
            } else {
                // A remainder under 60 goes straight to seconds, with minutes left at zero; for
                // example, 3605 gives 1 hour, 0 minutes and 5 seconds.
                subSeconds = leftSz;
            }
        } else {
            totalMinutes = allSeconds / 60;
            subSeconds = allSeconds % 60;
            if (subSeconds == 0) {
                subSeconds = 0;
            }
        }
        return totalHour + HexDecryptUtils.decrypt(new byte[]{

        }, 121) + totalMinutes + Base64DecryptUtils.decrypt(new byte[]{

        }, 112) + subSeconds + Base64DecryptUtils.decrypt(new byte[]{

        }, 1);
    }
}
