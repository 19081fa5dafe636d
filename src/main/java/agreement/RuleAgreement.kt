package agreement

/**
 * The addresses of the legal notices the currency shop links to (transactions law, settlement
 * law), looked up once per process.
 */
class RuleAgreement {
    var transactionUrl: String? = null
    var settlementUrl: String? = null

    companion object {
        @JvmStatic
        val instance = RuleAgreement()
    }
}
