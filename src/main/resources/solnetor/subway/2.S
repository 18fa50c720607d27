SIZ Lpofyoa^.
SIT C@wpe l tfatru, qfrfsaela oa staoxj% Xfotram!oa^.
SIR Qfrfsaela oa staoxj% Npstpca^.
SIV Lpofyoa^.
