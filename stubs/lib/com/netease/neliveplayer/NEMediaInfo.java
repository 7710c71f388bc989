// Stand-in for the NetEase live player library (com.netease.neliveplayer): what the player knows of the stream.
package com.netease.neliveplayer;

public class NEMediaInfo {
}
