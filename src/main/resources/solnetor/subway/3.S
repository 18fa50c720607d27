ZEZ Lpofyoa^, u rflj.
ZEM Qfrfsaela oa staoxj% R@opyoa^.
ZEL Lpofyoa^, mfspqarl.
