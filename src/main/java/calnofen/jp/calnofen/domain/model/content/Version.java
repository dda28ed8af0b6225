/*
 * Parses a version string of exactly three dot-separated integers, such as 0.9.1, and compares two
 * versions part by part. The constructor does not throw on bad input. A null string, a wrong
 * number of pieces or a non-numeric piece is logged, and valid is left false. isAtLeast reads the
 * parsed parts directly, so both versions need to have parsed before they are compared.
 */
package calnofen.jp.calnofen.domain.model.content;

import calnofen.jp.calnofen.util2.Logger;

/**
 * 文字列で指定されたバージョンを解析するクラス.<br>
 * <br>
 * {@code version} は2つの小数点(".")で区切ります. <br>
 * 例) 0.9.1<br>
 */
public class Version {

    /** タグ名 */
    private static final String TAG = Version.class.getSimpleName();

    private String versionString;

    /**
     * Assigned only after the piece count is checked, so it stays null for a null input or for a
     * string such as 1.2 or 1.2.3.4.
     */
    private int[] parts;

    /**
     * Both the piece-count check and the point where the comparison recursion stops depend on this
     * value.
     */
    private static int EXPECTED_PARTS = 3;

    private boolean valid;

    public Version(String strVersion) {
        this.versionString = strVersion;

        try {
            // 入力がnull
            if (strVersion == null) {
                throw new VersionFormatException("GreeVersion input is null");
            }

            // 分解する
            String[] strParts = strVersion.split("\\.");

            // 長さが一致しない
            if (strParts.length != EXPECTED_PARTS) {

                throw new VersionFormatException("version order is not equal to 3: actual = " + strParts.length);
            }

            // 数値に変換
            parts = new int[EXPECTED_PARTS];
            for (int i = 0; i < EXPECTED_PARTS; ++i) {

                // parseInt throws NumberFormatException for a piece such as 1a, or for the empty
                // middle piece produced by 1..2; the exception is caught below.
                parts[i] = Integer.parseInt(strParts[i]);
            }

            valid = true;

            // 分解失敗
        } catch (VersionFormatException e) {
            Logger.logVerbose(TAG, e.toString());
            valid = false;

            // 数値変換失敗
        } catch (NumberFormatException e) {
            Logger.logVerbose(TAG, e.toString());
            valid = false;
        }
    }

    /**
     * 引数で渡されたバージョンと比較する.<br>
     *
     * @param version 比較先のバージョン.
     */
    public boolean isAtLeast(Version version) {

        return isAtLeast(this, version, 0);
    }

    /**
     * 2つのバージョンを比較する.<br>
     * 先頭の要素から再帰処理で比較を行う.
     */
    private static boolean isAtLeast(Version v1, Version v2, int index) {

        // Compares from the first part onward. A smaller part returns false, a larger part returns
        // true, and an equal part moves to the next index; at the last index, equality counts as
        // at least. Example: 1.10.0 against 1.9.5 is equal at index 0 and larger at index 1, so
        // the result is true. 1.2.3 against 1.2.4 reaches index 2 and returns false.
        if ((index + 1) == EXPECTED_PARTS) {
            if (v1.parts[index] < v2.parts[index]) {
                return false;
            }
        } else {
            if (v1.parts[index] < v2.parts[index]) {
                return false;
            } else if (v1.parts[index] == v2.parts[index]) {

                return isAtLeast(v1, v2, index + 1);
            }
        }

        return true;
    }

    public boolean isValid(){

        return this.valid;
    }

    /**
     * バージョン形式が間違っている場合に使用する例外クラス.<br>
     * {@link Version} クラスの内部クラスとなる.<br>
     */
    private static class VersionFormatException extends Exception {

        VersionFormatException(String s) {
            super(s);
        }
    }
}
