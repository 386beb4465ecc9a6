// Stand-in for Fabric Loader's API: the two sides.
package net.fabricmc.api;

public enum EnvType {
    CLIENT,
    SERVER
}
