// Stand-in for the Tencent ad SDK's marker of its own ad activities (nothing else of that SDK is used).
package com.qq.e.base;

public interface IBase {
}
