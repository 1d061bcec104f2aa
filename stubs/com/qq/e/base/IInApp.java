// Stand-in for the Tencent ad SDK's marker of an activity that hosts in-app ads.
package com.qq.e.base;

public interface IInApp {
}
