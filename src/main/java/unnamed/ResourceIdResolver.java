/*
 * Looks up resource ids by name at run time, among the string or mipmap resources of the app's own
 * package.
 */
package unnamed;

import android.content.Context;

public class ResourceIdResolver {

    public static int getStringId(Context context, String resourceName) {
        return getResourceId(context, resourceName, "string");
    }

    public static int getMipmapId(Context context, String resourceName) {
        return getResourceId(context, resourceName, "mipmap");
    }

    private static int getResourceId(Context context, String resourceName, String defType) {
        // getIdentifier returns 0 when no resource of that name and type exists.
        return context.getResources().getIdentifier(resourceName, defType, context.getPackageName());
    }

}
