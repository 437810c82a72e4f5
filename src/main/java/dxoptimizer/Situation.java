package dxoptimizer;

/** Where a scroller's content was when a touch began. */
public enum Situation {
    LEFT, RIGHT, MIDDLE
}
