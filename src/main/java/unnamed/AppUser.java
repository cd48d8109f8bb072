package unnamed;

/**
 * Common base of the user objects the SDK keeps in AppState (RegistInfo holds the host's
 * register params); being a UserInfo lets AppState.setUser/getUser carry them.
 */
public class AppUser extends UserInfo {
}
