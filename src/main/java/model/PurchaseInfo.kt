package model

/**
 * What a purchase screen is shown: the options offered and the result of a purchase.
 */
class PurchaseInfo {
    class Option

    class Result
}
