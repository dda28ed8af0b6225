package calnofen.jp.calnofen.presentation.fragment;

/**
 * Lets a fragment consume a back press. Returning false leaves it to the caller.
 */
public interface BackPressHandler {
    /**
     * 戻る操作を処理する
     *
     * @return true if handled, false otherwise
     */
    Boolean handleBackPress();
}
