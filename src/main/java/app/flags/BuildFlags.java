/*
 * Holds two global logging switches, both false until set.
 */
package app.flags;

public class BuildFlags {

    /*调试信息的记录开关*/
    public static boolean debugEnabled;

    /*更详细的debug记录开关*/
    public static boolean verboseEnabled;

}
