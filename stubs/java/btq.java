/*
 * Stand-in for an (obfuscated) class of the UnionPay payment plug-in SDK, which no registry serves:
 * PayEnvChecker.isUnionPayAvailable looks it up by name ("btq", default package) after loading the
 * plug-in's native libraries entryexpro/uptsmaddon. Those libraries do not exist here, so that check
 * still fails before it gets to this class.
 */
final class btq {
    private btq() {
    }
}
