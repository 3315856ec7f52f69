package coin

/**
 * Posted on the event bus with the coin count the coin task page reported (null when it sent none).
 */
class CoinEvent(val num: Int?)
