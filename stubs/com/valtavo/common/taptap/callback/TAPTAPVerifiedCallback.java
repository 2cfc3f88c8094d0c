// Stand-in for the maker's shared plug-in contracts ("xipuCommon", no registry serves it): handed to the TapTap
// plug-in's init; nothing in this tree calls or implements a member of it.
package com.valtavo.common.taptap.callback;

public interface TAPTAPVerifiedCallback {
}
