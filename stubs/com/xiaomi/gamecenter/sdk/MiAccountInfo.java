// Stand-in for the account that the Xiaomi game platform SDK hands over at login (not rebuilt here).
package com.xiaomi.gamecenter.sdk;

public class MiAccountInfo {
}
