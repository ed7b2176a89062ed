// Stand-in for the shadow ad mediation SDK's style settings for a material (com.fenvenex.shadow.mediation.display.style.StyleConfig).
package com.fenvenex.shadow.mediation.display.style;

public class StyleConfig {
}
