// Stand-in for the NetEase live player library (com.netease.neliveplayer): a buffer of decoded audio.
package com.netease.neliveplayer;

public class NEAudioQueue {
}
