package android.support.annotation;

/**
 * Stand-in for the support library's parameter annotation that stands here under a shrunk name
 * (SigmobNativeAdapter.registerViewForInteraction marks its container with it). It carries
 * nothing.
 */
public @interface f0 {
}
