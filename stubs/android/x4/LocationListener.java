// Stand-in for Play services' LocationListener under the package name x4 the app imports it from; extends the shrunk
// x4.g_2 that x4.b_2 takes.
package x4;

public interface LocationListener extends g_2 {
}
