// Stand-in for the old support library's Fragment (com.android.support), which no longer ships with
// the androidx build. Facebook SDK 5 still names it in LoginManager's overloads, so javac needs the
// type to choose among them; the app never creates one.
package android.support.v4.app;

public class Fragment {
}
