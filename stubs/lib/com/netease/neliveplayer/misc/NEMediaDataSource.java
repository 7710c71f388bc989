// Stand-in for the NetEase live player library (com.netease.neliveplayer.misc): a source of media bytes that the
// app can give the player instead of a URL.
package com.netease.neliveplayer.misc;

public interface NEMediaDataSource {
}
