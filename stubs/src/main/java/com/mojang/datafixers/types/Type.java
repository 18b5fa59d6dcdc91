// Stand-in for Mojang DataFixerUpper: only what this mod calls.
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
