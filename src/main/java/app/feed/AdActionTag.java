/*
 * Maps an ad action's four fields onto UserTag's constructor, putting code and action into its
 * second and third slots.
 */
package app.feed;

/**
 * An ad's action button as the feed parser reads it: when it becomes enabled, its action, the
 * action's argument (code) and its title. It is the UserTag that the ad's button carries, with the
 * action as username and the code as name.
 */
public class AdActionTag extends UserTag {
    public AdActionTag(Long enableTime, String action, String code, String title) {
        super(enableTime, code, action, title);
    }
}
