package presenter

/** The member list presenter under the name the Firestore failure handler (EventDispatcher kind 6) uses. */
typealias FirestorePresenter = app.presenter.ChatMemberListPresenter
