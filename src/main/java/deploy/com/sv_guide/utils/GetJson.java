/*
 * An Application subclass that only keeps a Context field referring to itself.
 */
package deploy.com.sv_guide.utils;

import android.app.Application;
import android.content.Context;

public class GetJson extends Application {

   Context con=this;
}
