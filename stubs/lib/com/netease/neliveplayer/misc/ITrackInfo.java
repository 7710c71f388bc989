// Stand-in for the NetEase live player library (com.netease.neliveplayer.misc): one track of a stream.
package com.netease.neliveplayer.misc;

public interface ITrackInfo {
}
