// Stand-in for the marker type that selects a controller's public constructor.
package x6;

public final class g_2 {
}
