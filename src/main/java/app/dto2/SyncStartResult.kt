package app.dto2

/**
 * The server's answer that an address book sync has started; it carries nothing the app reads.
 */
class SyncStartResult
