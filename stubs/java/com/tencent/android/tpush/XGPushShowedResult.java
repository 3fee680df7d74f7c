// Stand-in for Tencent XG push (com.tencent.android.tpush), which no registry serves: a notification shown result (no notifications are shown by this stand-in).
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
