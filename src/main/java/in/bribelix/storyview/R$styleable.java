/*
 * Holds the StoriesProgressView attribute array, filled once when the class loads.
 */
package in.bribelix.storyview;

public final class R$styleable {
    public static final int[] StoriesProgressView;

    static {
        StoriesProgressView = new int[]{2130969501};
    }
}
