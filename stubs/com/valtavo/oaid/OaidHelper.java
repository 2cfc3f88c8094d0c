// Stand-in for the maker's OAID module ("oaid_sdk", no registry serves it). Only probed by name in
// DependencyCheckUtil; nothing calls a member of it.
package com.valtavo.oaid;

public class OaidHelper {
}
