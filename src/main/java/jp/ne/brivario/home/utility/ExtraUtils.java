/*
 * Declares no members of its own and inherits everything from ThemeConfig.
 */
package jp.ne.brivario.home.utility;

public final class ExtraUtils extends ThemeConfig {


}
