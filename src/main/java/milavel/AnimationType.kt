package milavel

/**
 * Built-in animations, each kept in Animations under its name.
 */
enum class AnimationType {
    FADE_IN,
    FADE_OUT
}
