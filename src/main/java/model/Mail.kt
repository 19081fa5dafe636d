package model

/** A mail that MailView lists and MailDetailView shows; no caller reads a member of it. */
class Mail
