/*
 * Catalog of server endpoints, where each entry pairs an alias string with a relative request
 * path. Alias and path are independent values. Alias casing varies and does not always match the
 * constant name, so callers should read the fields rather than derive them from the name. Most
 * paths sit under kate/, but a few, such as login, logout, refreshtoken and the closure and legal
 * paths, do not.
 */
package com.garmelix.fresh.data.api.entities

/**
 * Kate end points candidate list
 */
enum class HttpTasks(val alias: String, val path: String) {
    Login("login", "login"),
    UpdatePhoneSettings("UpdatePhoneSettings", "kate/updatephonesettings"),
    AddContact("addContact", "kate/contact/create"),
    UpdateContact("updateContact", "kate/contact/update"),
    DeleteContact("deleteContact", "kate/contact/delete"),
    GetPhoto("getPhoto", "kate/getPhoto"),
    UpdateGroup("updateGroup", "kate/contactgroup/update"),
    AddGroup("addGroup", "kate/contactgroup/create"),
    DeleteGroup("deleteGroup", "kate/contactgroup/delete"),
    /**
     * Like several voicemail and tag entries, this path keeps a trailing slash while others have
     * none, so string joining must not assume a uniform ending.
     */
    ListVM("listVM", "kate/voicemail/listmessages/"),
    GetSubscriptionClosureReasons("GetSubscriptionClosureReasons", "closurereasons"),
    MoveMessage("moveMessage", "kate/voicemail/move/"),
    FlagMessage("flagMessage", "kate/voicemail/mark/"),
    VmNote("vmNote", "kate/voicemail/savenote/id/"),
    GetCopyright("getCopyright", "legal/patents"),
    GetAccount("getAccount", "kate/account"),
    AcceptEULA("acceptEULA", "kate/mobile/accepteula"),
    Logout("logout", "logout"),
    GetSettings("GetSettings", "kate/mobile/settings"),
    /**
     * The alias listVMwithTags differs in casing from the constant name, so do not derive one from
     * the other.
     */
    ListVMWithTags("listVMwithTags", "kate/tag/listmessages/"),
    SaveNameRecording("SaveNameRecording", "kate/savenamerecording"),
    GetNameRecording("GetNameRecording", "kate/getnamerecording"),
    SendAudio("sendAudio", "kate/voicemail/sendmessage"),
    UploadProfilePic("uploadProfilePic", "kate/savephoto"),
    /**
     * Shares its exact path with GetCounters below, and the two differ only in alias, so a lookup
     * by path alone cannot tell them apart.
     */
    GetVMCounters("getVMCounters", "kate/voicemail/counts"),
    GetRecipientsForReplyAll("getRecipientsForReplyAll", "kate/voicemail/recipients/id/"),
    UpdateSettings("UpdateSettings", "kate/mobile/updatesettings"),
    GetAudio("getAudio", "kate/voicemail/getaudio/id/"),
    TrackRemoteAudio("trackRemoteAudio", "kate/voicemail/trackremoteaudio/id/"),
    SaveGreeting("SaveGreeting", "kate/savevoicemailgreeting"),
    GetCounters("getCounters", "kate/voicemail/counts"),
    GetGreeting("GetGreeting", "kate/getvoicemailgreeting"),
    AddTag("addTag", "kate/tag/add/"),
    RemoveTag("removeTag", "kate/tag/remove/"),
    GetMessageTags("getMessageTags", "kate/voicemail/tags/id/"),
    SuggestTags("suggestTags", "kate/tag/search"),
    TrackLogin("trackLogin", "kate/mobile/tracklogin"),
    TrackClick("trackClick", "kate/mobile/trackclick"),
    TrackDebug("trackDebug", "kate/mobile/mobiledebug"),
    RegisterForNotification("RegisterForNotification", "kate/mobile/register"),
    DeregisterFromNotification("DeregisterFromNotification", "kate/mobile/unregister"),
    ReverseLookup("reverseLookup", "kate/phonereverselookup"),
    SearchContacts("searchContacts", "kate/contact/search"),
    PostSubscriptionClosure("PostSubscriptionClosure", "requestclosure"),
    ListContacts("listContacts", "kate/contact/list"),
    ListGroups("listGroups", "kate/contactgroup/list"),
    RefreshToken("refreshToken", "refreshtoken"),
    /**
     * Carries an empty alias and an empty path, unlike every other entry.
     */
    Empty("", "");
}
