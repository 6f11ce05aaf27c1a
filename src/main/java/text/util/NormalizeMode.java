package text.util;

/** How TextNormalizer writes text: STANDARD is lower-case toneless pinyin. */
public enum NormalizeMode {
    STANDARD
}
