package com.mirelor.stubserver;

/** A group of paths (one handler file per area of the app) that registers its routes. */
public interface Area {
    void register(StubServer server);
}
