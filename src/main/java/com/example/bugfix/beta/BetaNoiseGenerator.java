/*
 * Empty abstract base type, declaring no fields or methods at all.
 */
package com.example.bugfix.beta;

public abstract class BetaNoiseGenerator
{
}
