package pelralix

/** The session manager's helper object (`PelraLixManager.HELPER`); no file calls a member of it. */
class PelraLixHelper
